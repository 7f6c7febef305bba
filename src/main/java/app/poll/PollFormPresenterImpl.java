/*
 * Saves a poll form and loads one poll's detail for a PollFormView, each as one asynchronous
 * Retrofit call tagged with an operation header. Replies are sorted by status code: 10011 goes to
 * showLoginError with request code 101 for a save or 102 for a detail load. 00000 goes to
 * showSaveSuccess or showPollDetail, and every other case becomes an error on the view. Save
 * errors use onError with the status code, while detail errors use showError with only a message.
 */
package app.poll;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.model.menu.SavePollBody;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;

import app.model.menu.PollFormModel;

import kotlin.text.StringsKt;

import app.api.model.BaseResultModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PollFormPresenterImpl implements PollFormPresenter {
    public final Context context;
    public final PollFormView viewModel;

    public PollFormPresenterImpl(Context mContext, PollFormView mViewModel) {
        this.context = mContext;
        this.viewModel = mViewModel;
    }

    @Override
    public void savePollForm(SavePollBody savePollBody) {
        // A Retrofit instance and service are created on every call. The catch below covers
        // building headers, creating the call and enqueueing, but not this line.
        RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        try {
            HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
            // Set after buildHeaders, so it replaces any operation value the shared headers hold.
            headers.put("operation", "savePollForm");
            Call<BaseResultModel> call = service.callServiceSavePollForm(headers, savePollBody);
            
            call.enqueue(new Callback<BaseResultModel>() {
                @Override
                public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {
                    // Tested before the success code, so a 10011 reply never reaches
                    // showSaveSuccess.
                    if ((response.body() != null) && (response.body().getResponseStatus() != null) && (response.isSuccessful()) && (TextUtils.equals(response.body().getResponseStatus().getCode(), "10011"))) {
                        // The request code 101 lets the view tell a login failure during a save
                        // apart from one during a detail load, which passes 102.
                        getViewModel().showLoginError(response.body().getResponseStatus().getMessage(), 101);
                    } else if ((response.body() != null) && (response.body().getResponseStatus() != null) && (response.isSuccessful()) && (TextUtils.equals(response.body().getResponseStatus().getCode(), "00000"))) {
                        // On success the view gets the server's status message, not a result
                        // object.
                        getViewModel().showSaveSuccess(response.body().getResponseStatus().getMessage());
                    } else if ((response.body() != null) && (response.body().getResponseStatus() != null) && (StringsKt.equals(response.body().getResponseStatus().getCode(), "00007", true) || StringsKt.equals(response.body().getResponseStatus().getCode(), "30005", true)) || (response.body() != null && response.body().getResponseStatus() != null)) {
                        getViewModel().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                    } else {
                        // Reached only when body() or its status is null. Since Retrofit leaves
                        // body() null for non-2xx replies, HTTP errors show the generic
                        // error_message text.
                        getViewModel().onError(getContext().getString(R.string.error_message), "");
                    }
                }

                @Override
                public void onFailure(Call<BaseResultModel> call, Throwable t) {
                    getViewModel().onError(getContext().getString(R.string.error_message), "");
                }
            });
        } catch (Exception e) {
            // A failure while building headers, creating the call or enqueueing also reports the
            // generic error with an empty code.
            getViewModel().onError(getContext().getString(R.string.error_message), "");
        }
    }

    @Override
    public void loadPollDetail(String id) {
        RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        try {
            HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
            // The header value is getPollTopic, the same one PollTopicPresenter sends for the
            // topic list.
            headers.put("operation", "getPollTopic");
            Call<PollFormModel> call = service.callServiceGetPollDetail(headers, id);
            
            call.enqueue(new Callback<PollFormModel>() {
                @Override
                public void onResponse(Call<PollFormModel> call, Response<PollFormModel> response) {
                    if ((response.body() != null) && (response.body().getResponseStatus() != null) && (response.isSuccessful()) && (TextUtils.equals(response.body().getResponseStatus().getCode(), "10011"))) {
                        // The request code 102 marks a login failure that happened while loading
                        // the detail.
                        getViewModel().showLoginError(response.body().getResponseStatus().getMessage(), 102);
                    } else if ((response.body() != null) && (response.body().getResponseStatus() != null) && (response.isSuccessful()) && (TextUtils.equals(response.body().getResponseStatus().getCode(), "00000"))) {
                        getViewModel().showPollDetail(response.body().getResult());
                    } else if ((response.body() != null) && (response.body().getResponseStatus() != null) && (StringsKt.equals(response.body().getResponseStatus().getCode(), "00007", true) || StringsKt.equals(response.body().getResponseStatus().getCode(), "30005", true)) || (response.body() != null && response.body().getResponseStatus() != null)) {
                        // As in savePollForm, any reply with a body and a status lands here. Only
                        // the message is passed, and the code is dropped.
                        getViewModel().showError(response.body().getResponseStatus().getMessage());
                    } else {
                        getViewModel().showError(getContext().getString(R.string.error_message));
                    }
                }

                @Override
                public void onFailure(Call<PollFormModel> call, Throwable t) {
                    getViewModel().showError(getContext().getString(R.string.error_message));
                }
            });
        } catch (Exception e) {
            // A setup failure here goes to showError, matching the detail path's other error
            // reports.
            getViewModel().showError(getContext().getString(R.string.error_message));
        }
    }

    public final Context getContext() {
        return context;
    }

    public final PollFormView getViewModel() {
        return viewModel;
    }
}
