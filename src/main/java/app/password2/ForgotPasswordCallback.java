/*
 * Handles the Retrofit reply to the forgot-password request that ForgotPresenterImpl enqueues, and
 * reports the outcome to the presenter's ForgotView. On a successful HTTP response, status code
 * 10011 triggers forceLogout and code 00000 delivers the result's gloId. Any other status goes to
 * onError with the server's own message and code. A missing body or status, or a transport
 * failure, falls back to the localized error_message with an empty code.
 */
package app.password2;

import android.text.TextUtils;

import com.selvefen.lottery.agent.R;

import response.ForgotPasswordResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ForgotPasswordCallback implements Callback<ForgotPasswordResult> {

    public final ForgotPresenterImpl presenter;

    public ForgotPasswordCallback(ForgotPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<ForgotPasswordResult> call, Response<ForgotPasswordResult> response) {
        // Both the body and its status must be present before any code is read; otherwise control
        // drops to the generic error at the end.
        if (response.body() != null && response.body().getResponseStatus() != null) {
            if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                this.presenter.getView().forceLogout(response.body().getResponseStatus().getMessage());
                return;
            } else if (!response.isSuccessful() || !TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                if (response.body().getResponseStatus() != null) {
                    this.presenter.getView().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                    return;
                }
            } else {
                // Reached only when HTTP succeeded and the status code is 00000.
                this.presenter.getView().onGloIdReceived(response.body().getResult().getGloId());
                return;
            }
        }
        ForgotView view = this.presenter.getView();
        String string = this.presenter.getContext().getString(R.string.error_message);
        view.onError(string, "");
    }

    @Override
    public void onFailure(Call<ForgotPasswordResult> call, Throwable t) {
        // A transport failure has no server status, so the code passed to onError is empty.
        ForgotView view = this.presenter.getView();
        String string = this.presenter.getContext().getString(R.string.error_message);
        view.onError(string, "");
    }
}
