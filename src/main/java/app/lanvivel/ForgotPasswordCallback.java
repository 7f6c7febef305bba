/*
 * Routes the server reply to a forgot-password request into the VerifyAgentPresenter's view. The
 * view and Context are read through the presenter's getters. Status code 10011 forces logout and
 * 00000 passes getResult() to showResult. Any other reply, and any transport failure, becomes an
 * onError call.
 */
package app.lanvivel;

import android.text.TextUtils;

import com.selvefen.lottery.agent.R;

import response.VerifyAgentResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ForgotPasswordCallback implements Callback<VerifyAgentResult> {
    public final VerifyAgentPresenter presenter;

    public ForgotPasswordCallback(VerifyAgentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<VerifyAgentResult> call, Response<VerifyAgentResult> response) {
        // Branches are tested in order. TextUtils.equals treats a null code as unequal to "10011",
        // so such a reply moves on to the later checks.
        if ((response.body() != null) && (response.isSuccessful()) && (response.body().getResponseStatus() != null) && (TextUtils.equals((response.body()).getResponseStatus().getCode(), "10011"))) {
            this.presenter.getViewModel().forceLogout(response.body().getResponseStatus().getMessage());
        } else if ((response.body() != null) && (response.isSuccessful()) && (response.body().getResponseStatus() != null) && (TextUtils.equals((response.body()).getResponseStatus().getCode(), "00000"))) {
            this.presenter.getViewModel().showResult(response.body().getResult());
        } else if ((response.body() != null) && (response.body().getResponseStatus() != null)) {
            // Reached by a parsed body whose status code matches neither branch. For example, code
            // 40003 with message M gives onError(M, "40003"); unlike VerifyAgentCallback, this
            // class has no separate 40003 branch.
            this.presenter.getViewModel().onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
        } else {
            // Retrofit leaves body() null for non-2xx replies, so HTTP errors arrive here with the
            // generic error_message text and an empty code.
            this.presenter.getViewModel().onError(this.presenter.getContext().getString(R.string.error_message), "");
        }
    }

    @Override
    public void onFailure(Call<VerifyAgentResult> call, Throwable t) {
        // Network or conversion failures get the same generic text and empty code.
        this.presenter.getViewModel().onError(this.presenter.getContext().getString(R.string.error_message), "");
    }
}
