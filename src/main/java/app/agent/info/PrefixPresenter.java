/*
 * Loads the list of prefixes from the server and passes it, or an error, to its PrefixView.
 * loadPrefix builds the Retrofit service and headers from the stored Context and enqueues the
 * call; unlike the petition requests, it adds no operation header. The callback checks the status
 * code in order. 10011 forces a logout, and 00000 shows the prefixes. Any other present status
 * becomes an error carrying the server's message and code, while a failure or missing body gets
 * the generic text.
 */
package app.agent.info;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import response.PrefixesModel;

import app.api.ApiClient;
import app.api.RequestHeaders;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PrefixPresenter {
    /**
     * Final, set once; used to build the client and resolve the generic error string.
     */
    public final Context context;
    public final PrefixView view;

    public PrefixPresenter(Context mContext, PrefixView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }

    public final Context getContext() {
        return this.context;
    }

    public final PrefixView getView() {
        return this.view;
    }

    /**
     * Result arrives asynchronously through the callback; nothing is returned here.
     */
    public void loadPrefix() {
        // Headers come straight from RequestHeaders with nothing added.
        Call<PrefixesModel> prefix = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class).getPrefix(RequestHeaders.factory.buildHeaders(this.context));
        prefix.enqueue(new Callback<PrefixesModel>() {
            @Override
            public void onFailure(Call<PrefixesModel> call, Throwable t) {
                PrefixView view = PrefixPresenter.this.getView();
                String errorMessage = PrefixPresenter.this.getContext().getString(R.string.error_message);
                view.onError(errorMessage, "");
            }

            @Override
            public void onResponse(Call<PrefixesModel> call, Response<PrefixesModel> response) {
                // Retrofit leaves body() null for non-2xx replies, so those go to the generic
                // error at the end.
                if (response.body() != null) {
                    if (response.isSuccessful()) {
                        PrefixesModel body = response.body();
                        if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                            PrefixView view = PrefixPresenter.this.getView();
                            PrefixesModel logoutBody = response.body();
                            view.forceLogout(logoutBody.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        PrefixesModel body = response.body();
                        if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "00000")) {
                            PrefixView view = PrefixPresenter.this.getView();
                            PrefixesModel resultBody = response.body();
                            view.showPrefixes(resultBody.getResult());
                            return;
                        }
                    }
                    PrefixesModel statusBody = response.body();
                    // Net effect of this branch: a missing status gets the generic text, while any
                    // present status, 00007 (matched ignoring case) included, falls through to the
                    // server's message and code below.
                    if (statusBody.getResponseStatus() == null || !StringsKt.equals(statusBody.getResponseStatus().getCode(), "00007", true)) {
                        PrefixesModel checkedBody = response.body();
                        if (checkedBody.getResponseStatus() == null) {
                            PrefixView view = PrefixPresenter.this.getView();
                            String errorMessage = PrefixPresenter.this.getContext().getString(R.string.error_message);
                            view.onError(errorMessage, "");
                            return;
                        }
                    }
                    // Example: a status with code 12345 and message M gives onError(M, "12345").
                    PrefixView view = PrefixPresenter.this.getView();
                    PrefixesModel messageBody = response.body();
                    String message = messageBody.getResponseStatus().getMessage();
                    PrefixesModel codeBody = response.body();
                    view.onError(message, codeBody.getResponseStatus().getCode());
                    return;
                }
                // Reached for a null body, including an empty 204 reply or any non-2xx status.
                PrefixView view = PrefixPresenter.this.getView();
                String errorMessage = PrefixPresenter.this.getContext().getString(R.string.error_message);
                view.onError(errorMessage, "");
            }
        });
    }
}
