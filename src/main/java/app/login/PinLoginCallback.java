/*
 * Handles the reply to a PIN login with the same decision order as credential login: forced logout
 * on 10011, success on 00000, registration prompt on 30005, and the server's message for any other
 * status. Missing bodies and failed calls fall back to the generic error string from resources.
 */
package app.login;

import android.text.TextUtils;

import com.selvefen.lottery.agent.R;

import app.api.model.LoginResponse;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PinLoginCallback implements Callback<LoginResponse> {
    public final LoginPresenterImpl presenter;

    public PinLoginCallback(LoginPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(@NotNull Call<LoginResponse> call, @NotNull Response<LoginResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        if (response.body() != null) {
            // The logout branch returns early, so no success or error call follows it.
            if (response.isSuccessful() && response.body().getResponseStatus() != null && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                LoginPresenterImpl.getView(presenter).forceLogout(response.body().getResponseStatus().getMessage());
                return;
            }

            if (response.isSuccessful() && response.body().getResponseStatus() != null && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                // Success needs both an HTTP success and code 00000; the result object supplies
                // the token, the id, the negated store flag and the association flag.
                LoginPresenterImpl.getView(presenter).onLoginSuccess(
                    response.body().getResult().getAuthToken(),
                    response.body().getResult().getGloId(),
                    !response.body().getResult().getStoreExisting(),
                    response.body().getResult().isAsso()
                );
            } else if (response.body().getResponseStatus() != null && !StringsKt.equals(response.body().getResponseStatus().getCode(),
                    "00007", true)
                && StringsKt.equals(response.body().getResponseStatus().getCode(), "30005", true)) {
                // The 30005 test ignores case, while 00000 and 10011 use exact TextUtils matching,
                // so only this branch tolerates a difference in letter case.
                LoginPresenterImpl.getView(presenter).showRegisterPrompt();
            } else if (response.body().getResponseStatus() != null) {
                // Here the server's own code travels with its message, unlike the fallbacks below,
                // which pass an empty code.
                LoginPresenterImpl.getView(presenter).onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
            } else {
                LoginPresenterImpl.getView(presenter).onError(LoginPresenterImpl.getContext(presenter).getString(R.string.error_message),"");
            }
        } else {
            // Without a body nothing can be decided, so the generic text is shown with an empty
            // code.
            LoginPresenterImpl.getView(presenter).onError(LoginPresenterImpl.getContext(presenter).getString(R.string.error_message),"");
        }
    }

    @Override
    public void onFailure(@NotNull Call<LoginResponse> call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");

        LoginPresenterImpl.getView(presenter).onError(LoginPresenterImpl.getContext(presenter).getString(R.string.error_message), "");
    }
}
