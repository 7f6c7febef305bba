/*
 * Sends three petition requests for an agent screen (cancelling one petition, listing petitions by
 * status and type, and fetching filter options) and reports each outcome to the AgentInfoView it
 * holds. Every request builds a Retrofit service and headers from the stored Context, adds an
 * operation header naming the server action, and enqueues the call. Each callback checks the
 * body's status code in order: 10011 forces a logout and 00000 delivers the result. Any other
 * present status becomes an error with the server's message and code. A transport failure, missing
 * body or missing status gets the app's generic error text with an empty code.
 */
package app.agent.info;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.model.BaseResultModel;
import app.api.model.PetitionFilterModel;
import app.api.model.PetitionListModel;

/**
 * Holds no request state between calls, so several requests can be in flight at once and each
 * callback reports on its own.
 */
public final class PetitionPresenter {
    /**
     * Used to build the Retrofit client and headers and to resolve the generic error string inside
     * callbacks.
     */
    public Context context;
    /**
     * Public and not final, so it can be replaced after construction; callbacks read it when they
     * fire.
     */
    public AgentInfoView view;

    /**
     * Neither argument is checked for null; a null context fails at the first request, a null view
     * at the first callback.
     */
    public PetitionPresenter(Context mContext, AgentInfoView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }

    public final Context getContext() {
        return this.context;
    }

    public final AgentInfoView getView() {
        return this.view;
    }

    /**
     * Asks the server to cancel the petition with this requestId; on success the view receives
     * only the server's status message, not any result data.
     */
    public void cancelPetition(String requestId) {
        RetrofitService retrofitService = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(this.context);
        // The operation header carries the action name cancelInforRequest, which must stay exactly
        // as written.
        headers.put("operation", "cancelInforRequest");
        // enqueue returns at once; the outcome arrives later in one of the two callbacks below.
        retrofitService.postDeletePetition(headers, requestId).enqueue(new Callback<BaseResultModel>() {
            @Override
            public void onFailure(Call<BaseResultModel> call, Throwable t) {
                // The view is fetched through getView() when the callback fires, so the result
                // goes to whatever view the field holds at that moment.
                AgentInfoView view = PetitionPresenter.this.getView();
                String errorMessage = PetitionPresenter.this.getContext().getString(R.string.error_message);
                // A network or conversion failure gets only the generic string and an empty code,
                // the same as a missing body below.
                view.onError(errorMessage, "");
            }

            @Override
            public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {
                // Retrofit fills body() only for successful HTTP replies, so a non-2xx status
                // skips this block and takes the generic error at the end.
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        BaseResultModel body = response.body();
                        // The logout code is tested before the success code; TextUtils.equals
                        // treats a null code as matching neither.
                        if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                            AgentInfoView view = PetitionPresenter.this.getView();
                            BaseResultModel logoutBody = response.body();
                            view.forceLogout(logoutBody.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        BaseResultModel body = response.body();
                        if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "00000")) {
                            AgentInfoView view = PetitionPresenter.this.getView();
                            BaseResultModel resultBody = response.body();
                            view.onPetitionCancelled(resultBody.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    // Reached for any other status code; for example a status with code 12345 and
                    // message M gives onError(M, "12345").
                    BaseResultModel statusBody = response.body();
                    if (statusBody.getResponseStatus() != null) {
                        AgentInfoView view = PetitionPresenter.this.getView();
                        BaseResultModel messageBody = response.body();
                        String message = messageBody.getResponseStatus().getMessage();
                        BaseResultModel codeBody = response.body();
                        view.onError(message, codeBody.getResponseStatus().getCode());
                        return;
                    }
                }
                // Also reached when the body is null, as with an empty 204 reply or any non-2xx
                // status.
                AgentInfoView view = PetitionPresenter.this.getView();
                String errorMessage = PetitionPresenter.this.getContext().getString(R.string.error_message);
                view.onError(errorMessage, "");
            }
        });
    }

    /**
     * Fetches petitions filtered by statusId and typeId; both are passed back to
     * onPetitionListLoaded so the view knows which filter produced the list.
     */
    public void loadPetitionList(final String statusId, final String typeId) {
        RetrofitService retrofitService = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(this.context);
        headers.put("operation", "getInfoRequestList");
        // The service call takes typeId before statusId, the reverse of this method's own
        // parameter order.
        retrofitService.postGetPetitionList(headers, typeId, statusId).enqueue(new Callback<PetitionListModel>() {
            @Override
            public void onFailure(Call<PetitionListModel> call, Throwable t) {
                AgentInfoView view = PetitionPresenter.this.getView();
                String errorMessage = PetitionPresenter.this.getContext().getString(R.string.error_message);
                view.onError(errorMessage, "");
            }

            @Override
            public void onResponse(Call<PetitionListModel> call, Response<PetitionListModel> response) {
                // Same order of checks as cancelPetition, with one extra rule between success and
                // the error path.
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        PetitionListModel body = response.body();
                        if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                            AgentInfoView view = PetitionPresenter.this.getView();
                            PetitionListModel logoutBody = response.body();
                            view.forceLogout(logoutBody.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        PetitionListModel body = response.body();
                        if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "00000")) {
                            AgentInfoView view = PetitionPresenter.this.getView();
                            PetitionListModel resultBody = response.body();
                            // The result list is passed as the server returned it, together with
                            // the filter values that were sent.
                            view.onPetitionListLoaded(resultBody.getResult(), statusId, typeId);
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        PetitionListModel body = response.body();
                        // "80001" without any filter set is shown as an empty list
                        if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "80001") && "".equals(typeId) && "".equals(statusId)) {
                            AgentInfoView view = PetitionPresenter.this.getView();
                            // With typeId and statusId both "" and code 80001, the view gets a new
                            // empty list; with statusId "2" the same code falls through to
                            // onError(message, "80001"). A null filter also counts as set, since
                            // "".equals(null) is false.
                            view.onPetitionListLoaded(new ArrayList<>(), statusId, typeId);
                            return;
                        }
                    }
                    // Any status code other than 10011, 00000 or the unfiltered 80001 ends here
                    // with the server's message and code.
                    PetitionListModel statusBody = response.body();
                    if (statusBody.getResponseStatus() != null) {
                        AgentInfoView view = PetitionPresenter.this.getView();
                        PetitionListModel messageBody = response.body();
                        String message = messageBody.getResponseStatus().getMessage();
                        PetitionListModel codeBody = response.body();
                        view.onError(message, codeBody.getResponseStatus().getCode());
                        return;
                    }
                }
                // Generic error for a missing body or a missing status.
                AgentInfoView view = PetitionPresenter.this.getView();
                String errorMessage = PetitionPresenter.this.getContext().getString(R.string.error_message);
                view.onError(errorMessage, "");
            }
        });
    }

    /**
     * Fetches the petition filter options; it takes no parameters beyond the headers, and success
     * hands getResult() to onPetitionFilterLoaded.
     */
    public void loadPetitionFilter() {
        RetrofitService retrofitService = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(this.context);
        // The action name for this request is getInfoRequestType.
        headers.put("operation", "getInfoRequestType");
        retrofitService.postGetPetitionFilter(headers).enqueue(new Callback<PetitionFilterModel>() {
            @Override
            public void onFailure(Call<PetitionFilterModel> call, Throwable t) {
                AgentInfoView view = PetitionPresenter.this.getView();
                String errorMessage = PetitionPresenter.this.getContext().getString(R.string.error_message);
                view.onError(errorMessage, "");
            }

            @Override
            public void onResponse(Call<PetitionFilterModel> call, Response<PetitionFilterModel> response) {
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        PetitionFilterModel body = response.body();
                        if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                            AgentInfoView view = PetitionPresenter.this.getView();
                            PetitionFilterModel logoutBody = response.body();
                            view.forceLogout(logoutBody.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        PetitionFilterModel body = response.body();
                        if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "00000")) {
                            AgentInfoView view = PetitionPresenter.this.getView();
                            PetitionFilterModel resultBody = response.body();
                            view.onPetitionFilterLoaded(resultBody.getResult());
                            return;
                        }
                    }
                    // No extra codes are handled here: with a status present, anything other than
                    // 10011 or 00000 becomes onError with the server's message and code.
                    PetitionFilterModel statusBody = response.body();
                    if (statusBody.getResponseStatus() != null) {
                        AgentInfoView view = PetitionPresenter.this.getView();
                        PetitionFilterModel messageBody = response.body();
                        String message = messageBody.getResponseStatus().getMessage();
                        PetitionFilterModel codeBody = response.body();
                        view.onError(message, codeBody.getResponseStatus().getCode());
                        return;
                    }
                }
                // Generic error for a missing body or a missing status, with an empty code.
                AgentInfoView view = PetitionPresenter.this.getView();
                String errorMessage = PetitionPresenter.this.getContext().getString(R.string.error_message);
                view.onError(errorMessage, "");
            }
        });
    }
}
