/*
 * Interprets the reply to the forgot-PIN request with the same checks as ForgotPasswordCallback.
 * On a successful HTTP response, 10011 forces logout, 00000 passes the gloId to onGloIdReceived,
 * and any other status goes to onError with its message and code. A null body or status, or a
 * network failure, shows error_message with an empty code.
 */
package app.password2;

import android.text.TextUtils;

import com.selvefen.lottery.agent.R;

import response.ForgotPasswordResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ForgotPinCallback implements Callback<ForgotPasswordResult> {

    public final ForgotPresenterImpl presenter;

    public ForgotPinCallback(ForgotPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<ForgotPasswordResult> call, Response<ForgotPasswordResult> response) {
        // Neither a null body nor a null status is dereferenced; both fall through to the generic
        // error below.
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
                // Only a successful HTTP response with code 00000 gets here.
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
        ForgotView view = this.presenter.getView();
        String string = this.presenter.getContext().getString(R.string.error_message);
        view.onError(string, "");
    }
}
