/*
 * Sends an agent's info request to the server, either as a new request or as an update, and
 * fetches request lists and single request details, handing each outcome to the PetitionView given
 * at construction. Each public method builds a fresh Retrofit service and fresh headers from the
 * Context, tags the headers with an operation name and enqueues an asynchronous call, so results
 * arrive later through callbacks. In every response callback, a successful response with status
 * code 10011 forces a logout, and a network failure yields the app's generic error text with an
 * empty code. The send and list callbacks turn other statuses into errors carrying the server's
 * message and code, while the detail callback reports them as a null detail.
 */
package app.agent.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import api.response.GetInfoRequestData;
import api.response.GetInfoResultModel;
import api.response.SendPetitionChangeResultModel;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.BaseView;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AgentInfoRepository implements ConfigView {
    /**
     * Used to build each request's Retrofit client and headers, and to load the generic error
     * text.
     */
    public final Context context;
    /**
     * Receives every outcome of the requests started here; the callbacks reach it through
     * getViewModel().
     */
    public final PetitionView viewModel;

    /**
     * Both arguments must be non-null, and the Kotlin checks throw at once otherwise, because
     * every later request and error message depends on them.
     */
    public AgentInfoRepository(Context context, PetitionView viewModel) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(viewModel, "mViewModel");
        this.context = context;
        this.viewModel = viewModel;
    }

    public final Context getContext() {
        return context;
    }

    public final PetitionView getViewModel() {
        return viewModel;
    }

    /**
     * Sends the agent's info request, using the update endpoints when update is true and the send
     * endpoints otherwise. If fieldMap holds a non-null body entry, only that object is posted
     * through the ByBody variant; otherwise the whole map is posted. Example: update false and no
     * body key calls postSendInfoResultModel(headers, fieldMap).
     */
    @Override // app.agent.info.ConfigView
    public void showConfig(HashMap<String, Object> fieldMap, boolean update) {
        RetrofitService service;
        Intrinsics.checkNotNullParameter(fieldMap, "fieldMap");
        service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);

        RequestHeaders.HeaderFactory companion = RequestHeaders.factory;
        Context context = this.context;
        HashMap<String, String> headers = companion.buildHeaders(context);
        // The operation header follows the same update flag as the endpoint choice below, so the
        // two always agree.
        headers.put("operation", update ? "updateInfoRequest" : "sendInfoRequest");

        // A body entry that is present but null is treated like a missing one and falls through to
        // posting the whole map.
        Object body = fieldMap.get("body");

        Call<SendPetitionChangeResultModel> request;
        Log.d("imagesOther", String.valueOf(body));

        if (!update) {
            if (body != null) {
                request = service.postSendInfoResultModelByBody(headers, body);

            } else {
                request = service.postSendInfoResultModel(headers, fieldMap);

            }
        } else {
            if (body != null) {
                request = service.postUpdateInfoResultModelByBody(headers, body);

            } else {
                request = service.postUpdateInfoResultModel(headers, fieldMap);

            }
        }
        request.enqueue(new Callback<SendPetitionChangeResultModel>() {
            @Override // retrofit2.Callback
            public void onResponse(Call<SendPetitionChangeResultModel> call, Response<SendPetitionChangeResultModel> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Retrofit leaves body() null for non-2xx responses, so those skip this block and
                // reach the generic error below.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    // Code 10011 on a successful response goes to forceLogout with the server's
                    // message before any other handling.
                    if (!response.isSuccessful() || !TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        if (!response.isSuccessful() || !TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                            if (response.body().getResponseStatus() != null) {
                                // Any other status code reaches onError with the server's message
                                // and code passed on unchanged.
                                AgentInfoRepository.this.getViewModel().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                                return;
                            }
                        } else {
                            // Success with code 00000 is reported only through showLoading(true);
                            // no result object is read from this response.
                            AgentInfoRepository.this.getViewModel().showLoading(true);
                            return;
                        }
                    } else {
                        AgentInfoRepository.this.getViewModel().forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }
                }
                // Fallback when there is no body or status: the app's generic message with an empty code.
                BaseView viewModel = AgentInfoRepository.this.getViewModel();
                String string = AgentInfoRepository.this.getContext().getString(R.string.error_message);
                Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                viewModel.onError(string, "");
            }

            // Transport failures, including a response Retrofit cannot convert, land here; the
            // throwable is dropped and the user sees only the generic message with an empty code.
            @Override // retrofit2.Callback
            public void onFailure(Call<SendPetitionChangeResultModel> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                BaseView baseView = AgentInfoRepository.this.getViewModel();
                String string = AgentInfoRepository.this.getContext().getString(R.string.error_message);
                Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                baseView.onError(string, "");
            }
        });
    }

    /**
     * Fetches the list of info requests for the given reqType under the getInfoRequest operation.
     */
    @Override // app.agent.info.ConfigView
    public void showToast(String reqType) {
        Intrinsics.checkNotNullParameter(reqType, "reqType");
        RetrofitService create = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        RequestHeaders.HeaderFactory companion = RequestHeaders.factory;
        Context context = this.context;
        HashMap<String, String> headers = companion.buildHeaders(context);
        headers.put("operation", "getInfoRequest");
        create.postGetInfoResultModel(headers, reqType).enqueue(new Callback<GetInfoResultModel>() {
            @Override // retrofit2.Callback
            public void onResponse(Call<GetInfoResultModel> call, Response<GetInfoResultModel> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Same routing as the send callback, except that a 00000 response with a non-null
                // result is delivered to showPetitionList.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (!response.isSuccessful() || !TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        if (!response.isSuccessful() || !TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                            if (response.body().getResponseStatus() != null) {
                                AgentInfoRepository.this.getViewModel().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                                return;
                            }
                        } else {
                            if (response.body() != null && response.body().getResult() != null) {
                                AgentInfoRepository.this.getViewModel().showPetitionList(response.body().getResult());
                                return;
                            }
                            // Success without a result is reported with the server's status
                            AgentInfoRepository.this.getViewModel().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                            return;
                        }
                    } else {
                        AgentInfoRepository.this.getViewModel().forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }
                }
                BaseView viewModel = AgentInfoRepository.this.getViewModel();
                String string = AgentInfoRepository.this.getContext().getString(R.string.error_message);
                Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                viewModel.onError(string, "");
            }

            @Override // retrofit2.Callback
            public void onFailure(Call<GetInfoResultModel> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                BaseView baseView = AgentInfoRepository.this.getViewModel();
                String string = AgentInfoRepository.this.getContext().getString(R.string.error_message);
                Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                baseView.onError(string, "");
            }
        });
    }

    /**
     * Fetches one request's detail by id, also under the getInfoRequest operation, and answers a
     * response through showPetitionDetail or forceLogout rather than onError.
     */
    @Override // app.agent.info.ConfigView
    public void showErrorMessage(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        RetrofitService create = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        RequestHeaders.HeaderFactory companion = RequestHeaders.factory;
        Context context = this.context;
        HashMap<String, String> headers = companion.buildHeaders(context);
        headers.put("operation", "getInfoRequest");
        create.postGetInfoRequest(headers, id).enqueue(new Callback<GetInfoRequestData>() {
            @Override // retrofit2.Callback
            public void onResponse(Call<GetInfoRequestData> call, Response<GetInfoRequestData> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (response.body() != null) {
                    if (!response.isSuccessful() || !TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                            if (response.body() != null && response.body().getResult() != null) {
                                AgentInfoRepository.this.getViewModel().showPetitionDetail(response.body().getResult());
                                return;
                            }
                        }
                    } else {
                        AgentInfoRepository.this.getViewModel().forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }
                }
                // Reached for a missing body, an error status, or a 00000 response without a
                // result; in all three cases the view gets null.
                AgentInfoRepository.this.getViewModel().showPetitionDetail(null);
            }

            // Only a failed call produces onError here, with the generic message and an empty
            // code.
            @Override // retrofit2.Callback
            public void onFailure(Call<GetInfoRequestData> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                BaseView baseView = AgentInfoRepository.this.getViewModel();
                String string = AgentInfoRepository.this.getContext().getString(R.string.error_message);
                Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                baseView.onError(string, "");
            }
        });
    }
}
