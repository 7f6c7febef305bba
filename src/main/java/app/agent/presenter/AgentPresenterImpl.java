/*
 * Fetches store detail, an agent card, the agent profile and news topics from the backend and
 * hands each outcome to an AgentView. Each load method builds a RetrofitService and a header map
 * from the held Context, sets an "operation" header, and enqueues an asynchronous call, and the
 * matching callback then calls one view method. Every callback checks the status code in the order
 * forced logout, then result, then error. A missing body, a missing status or a transport failure
 * ends in the generic error_message string with an empty code. The Context and view are set once
 * in the constructor and shared by all four calls.
 */
package app.agent.presenter;

import agent.card.AgentCardModel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.AgentProfileModel;
import app.api.model.StoreDetailModel;
import app.news.model.GetNewsTopicModel;

import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AgentPresenterImpl implements AgentPresenter {

    /**
     * Used to build the Retrofit service and headers and to resolve the fallback error string, and
     * held for the presenter's lifetime.
     */
    public final Context context;
    /**
     * Receiver of every outcome; each callback path ends in exactly one call on it and then
     * returns.
     */
    public final AgentView view;

    public AgentPresenterImpl(Context mContext, AgentView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }

    @Override
    public void loadStoreDetail() {

        // createRetrofit is called again for each request, so the service is built per call from
        // the Context.
        RetrofitService retrofit = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        // Added after the shared headers, so on this HashMap it replaces any "operation" key
        // buildHeaders may already have set.
        headers.put("operation", "getMyStoreDetail");

        Call<StoreDetailModel> getNewsCall = retrofit.postGetStoreDetail(headers);
        // enqueue returns at once; the view hears back only through this callback, not from
        // loadStoreDetail itself.
        getNewsCall.enqueue(new Callback<StoreDetailModel>() {
            @Override
            public void onResponse(@NonNull Call<StoreDetailModel> call, @NonNull Response<StoreDetailModel> response) {

                // The code is read only when both body and status exist, otherwise control drops
                // to the generic error below; Retrofit gives a null body for a non-2xx response,
                // so such responses land there too.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    // code 10011: the session is no longer valid
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        getView().forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }

                    // Logout is tested first, so a 10011 response never reaches showStoreDetail
                    // even if it carries a result.
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                        getView().showStoreDetail(response.body().getResult());

                        return;
                    }

                    // Any other code, for example a 2xx response whose code is neither 10011 nor
                    // 00000, passes the server's own message and code to onError.
                    if (response.body().getResponseStatus() != null) {
                        getView().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                        return;
                    }
                }
                // Sent with an empty code instead of a server code, which keeps it apart from
                // server-reported errors.
                getView().onError(getContext().getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(@NonNull Call<StoreDetailModel> call, @NonNull Throwable t) {
                // Network or conversion failures get the same generic message; the Throwable
                // itself is not passed on.
                getView().onError(getContext().getString(R.string.error_message), "");
            }
        });
    }

    @Override
    public void loadAgentCard(@NonNull String agentID) {

        RetrofitService retrofit = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);

        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        // Same operation value as loadAgentProfile; the requests differ in the endpoint method and
        // the agentID arguments.
        headers.put("operation", "getAgentProfile");

        // agentID is passed for both parameters of postGetAgentCard.
        Call<AgentCardModel> getNewsCall = retrofit.postGetAgentCard(headers, agentID, agentID);
        getNewsCall.enqueue(new Callback<AgentCardModel>() {
            @Override
            public void onResponse(@NonNull Call<AgentCardModel> call, @NonNull Response<AgentCardModel> response) {

                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        getView().forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }

                    // On 00000, getOrNull(list, 0) returns null for an empty list, so
                    // showAgentCard gets null when the result, its data or a first entry is
                    // missing; an empty data list gives null rather than an
                    // IndexOutOfBoundsException.
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                        // only the first card of the result is shown
                        getView().showAgentCard((response.body() != null && response.body().getResult() != null && response.body().getResult().get_data() != null ) ? CollectionsKt.getOrNull(response.body().getResult().get_data(), 0) : null);
                        return;
                    }

                    if (response.body().getResponseStatus() != null) {
                        getView().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                        return;
                    }
                }
                getView().onError(getContext().getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(@NonNull Call<AgentCardModel> call, @NonNull Throwable t) {
                getView().onError(getContext().getString(R.string.error_message), "");
            }
        });
    }

    @Override
    public void loadAgentProfile() {

        RetrofitService retrofit = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        // No agent id is sent here; only the headers built from the Context go with the request.
        headers.put("operation", "getAgentProfile");

        Call<AgentProfileModel> getNewsCall = retrofit.postGetAgentProfile(headers);
        getNewsCall.enqueue(new Callback<AgentProfileModel>() {
            @Override
            public void onResponse(@NonNull Call<AgentProfileModel> call, @NonNull Response<AgentProfileModel> response) {

                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        getView().forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }

                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                        getView().showAgentProfile(response.body().getResult());

                        return;
                    }

                    if (response.body().getResponseStatus() != null) {
                        getView().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                        return;
                    }
                }
                getView().onError(getContext().getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(@NonNull Call<AgentProfileModel> call, @NonNull Throwable t) {
                getView().onError(getContext().getString(R.string.error_message), "");
            }
        });
    }

    @Override
    public void loadNews(@NonNull final String word, @NonNull final String lastData) {

        RetrofitService retrofit = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);

        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        headers.put("operation", "getNews");

        Call<GetNewsTopicModel> getNewsCall = retrofit.getNewsTopic(headers, word, lastData, "",2);
        getNewsCall.enqueue(new Callback<GetNewsTopicModel>() {
            @Override
            public void onResponse(@NonNull Call<GetNewsTopicModel> call, @NonNull Response<GetNewsTopicModel> response) {

                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        getView().forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }

                    // News has one more branch than the other callbacks, between the result case
                    // and the error case.
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                        getView().showNews(response.body().getResult());
                        return;
                    }

                    // code 80001: show an empty result instead of an error
                    if (response.body().getResponseStatus().getCode().equals("80001")) {
                        getView().showNews(null);
                        return;
                    }

                    // Every status that reaches this line, 00007 or any other code, is passed to
                    // onError with the server's message and code.
                    if (StringsKt.equals(response.body().getResponseStatus().getCode(), "00007", true) || response.body().getResponseStatus() != null) {
                        getView().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                        return;
                    }
                }
                getView().onError(getContext().getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(@NonNull Call<GetNewsTopicModel> call, @NonNull Throwable t) {
                getView().onError(getContext().getString(R.string.error_message), "");
            }
        });
    }

    /**
     * Gives the anonymous callbacks the Context for resolving the fallback error string.
     */
    public final Context getContext() {
        return this.context;
    }

    /**
     * Gives the anonymous callbacks the view that receives each outcome.
     */
    public final AgentView getView() {
        return this.view;
    }
}
