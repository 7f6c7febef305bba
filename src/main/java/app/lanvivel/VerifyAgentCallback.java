/*
 * Turns the reply to an agent-verification request into calls on the VerifyAgentPresenter's view,
 * reached through the presenter it is built with. Branches are tested in order. Code 10011 forces
 * logout, 00000 passes getResult() to showResult, and 40003 shows the server message. Any other
 * status goes to onError with its code, and a missing body or status falls back to the generic
 * error string.
 */
package app.lanvivel;

import android.text.TextUtils;

import com.selvefen.lottery.agent.R;

import response.VerifyAgentResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VerifyAgentCallback implements Callback<VerifyAgentResult> {
    public final VerifyAgentPresenter presenter;

    public VerifyAgentCallback(VerifyAgentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<VerifyAgentResult> call, Response<VerifyAgentResult> response) {
        if ((response.body() != null) && (response.body().getResponseStatus() != null) && (response.isSuccessful()) && (TextUtils.equals((response.body()).getResponseStatus().getCode(), "10011"))) {
            this.presenter.getViewModel().forceLogout(response.body().getResponseStatus().getMessage());
        } else if ((response.body() != null) && (response.body().getResponseStatus() != null) && (response.isSuccessful()) && (TextUtils.equals((response.body()).getResponseStatus().getCode(), "00000"))) {
            this.presenter.getViewModel().showResult(response.body().getResult());
        } else if ((response.body() != null) && (response.body().getResponseStatus() != null) && (response.isSuccessful()) && (TextUtils.equals((response.body()).getResponseStatus().getCode(), "40003"))) {
            this.presenter.getViewModel().showMessage(response.body().getResponseStatus().getMessage());
        } else if ((response.body() != null) && (response.body().getResponseStatus() != null)) {
            // Any other parsed status, such as code 12345 with message M, gives onError(M,
            // "12345").
            this.presenter.getViewModel().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
        } else {
            // Because Retrofit gives a null body() for non-2xx replies, HTTP errors end here with
            // error_message and an empty code.
            this.presenter.getViewModel().onError(this.presenter.getContext().getString(R.string.error_message), "");
        }
    }

    @Override
    public void onFailure(Call<VerifyAgentResult> call, Throwable t) {
        // Network or conversion failures get the same generic message and empty code.
        this.presenter.getViewModel().onError(this.presenter.getContext().getString(R.string.error_message), "");
    }
}
