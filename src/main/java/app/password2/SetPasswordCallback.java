/*
 * Interprets the Retrofit reply to the set-new-password request and reports to SetPasswordView. On
 * a successful HTTP response, status 10011 forces logout. Status 00001 passes the result's refCode
 * and addressTo, plus the status message, to onPasswordSet. Any other status is shown through
 * onError with its code. A missing body or status, or a network failure, shows the generic
 * error_message with an empty code.
 */
package app.password2;

import android.text.TextUtils;

import com.selvefen.lottery.agent.R;

import app.api.model.OtpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SetPasswordCallback implements Callback<OtpResponse> {

    public final SetPasswordPresenter presenter;

    public SetPasswordCallback(SetPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
        // A null body or status skips every branch and ends in the generic error below.
        if (response.body() != null && response.body().getResponseStatus() != null) {
            if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                this.presenter.getView().forceLogout(response.body().getResponseStatus().getMessage());
                return;
            } else if (!response.isSuccessful() || !TextUtils.equals(response.body().getResponseStatus().getCode(), "00001")) {
                if (response.body().getResponseStatus() != null) {
                    this.presenter.getView().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                    return;
                }
            } else {
                // Success here is keyed on 00001, not on the 00000 that the forgot callbacks
                // check.
                this.presenter.getView().onPasswordSet(response.body().getResult().getRefCode(), response.body().getResult().getAddressTo(), response.body().getResponseStatus().getMessage());
                return;
            }
        }
        SetPasswordView view = this.presenter.getView();
        String string = this.presenter.getContext().getString(R.string.error_message);
        view.onError(string, "");
    }

    @Override
    public void onFailure(Call<OtpResponse> call, Throwable t) {
        // A network failure has no server code, so onError gets an empty code.
        SetPasswordView view = this.presenter.getView();
        String string = this.presenter.getContext().getString(R.string.error_message);
        view.onError(string, "");
    }
}
