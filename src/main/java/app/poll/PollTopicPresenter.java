/*
 * Loads the list of poll topics for a PollTopicView with one asynchronous Retrofit call tagged
 * with the getPollTopic operation header. The reply is sorted by status code. 10011 forces logout,
 * 00000 passes getResult() to showPollTopics, and any other reply with a status goes to onError
 * with its message and code. A missing body or status, like a network failure, reports the generic
 * error_message text with an empty code.
 */
package app.poll;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.model.menu.PollListResponse;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PollTopicPresenter {
    public final PollTopicView viewModel;
    public final Context context;

    public PollTopicPresenter(Context mContext, PollTopicView mViewModel) {
        this.context = mContext;
        this.viewModel = mViewModel;
    }

    /**
     * Returns at once, and the outcome reaches the view only through the callback below.
     */
    public void loadPollTopics() {
        RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        try {
            HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
            // Put after buildHeaders, so it replaces any operation entry the shared headers hold.
            headers.put("operation", "getPollTopic");
            Call<PollListResponse> call = service.callServiceGetPollTopic(headers);
            
            call.enqueue(new Callback<PollListResponse>() {
                @Override
                public void onResponse(Call<PollListResponse> call, Response<PollListResponse> response) {
                    if ((response.body() != null) && (response.body().getResponseStatus() != null) && (response.isSuccessful()) && (TextUtils.equals(response.body().getResponseStatus().getCode(), "10011"))) {
                        getViewModel().forceLogout(response.body().getResponseStatus().getMessage());
                    } else if ((response.body() != null) && (response.body().getResponseStatus() != null) && (response.isSuccessful()) && (TextUtils.equals(response.body().getResponseStatus().getCode(), "00000"))) {
                        getViewModel().showPollTopics(response.body().getResult());
                    } else if ((response.body() != null) && (response.body().getResponseStatus() != null) && (StringsKt.equals(response.body().getResponseStatus().getCode(), "00007", true) || StringsKt.equals(response.body().getResponseStatus().getCode(), "30005", true)) || (response.body() != null && response.body().getResponseStatus() != null)) {
                        // The code comparisons above never change the outcome. Any reply with a
                        // body and a status reaches this call, so codes 00007, 30005 and 12345 are
                        // handled alike.
                        getViewModel().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                    } else {
                        // Reached only when body() or its status is null, which includes non-2xx
                        // replies because Retrofit leaves body() null for them.
                        getViewModel().onError(getContext().getString(R.string.error_message), "");
                    }
                }

                @Override
                public void onFailure(Call<PollListResponse> call, Throwable t) {
                    // Transport or parsing failures report the same generic text with an empty
                    // code.
                    getViewModel().onError(getContext().getString(R.string.error_message), "");
                }
            });
        } catch (Exception e) {
        }
    }

    public final Context getContext() {
        return context;
    }

    public final PollTopicView getViewModel() {
        return viewModel;
    }
}
