/*
 * Turns the reply to a credential login into exactly one view call, chosen by the response status
 * code. A null body or a transport failure gives the generic error text. Otherwise codes are
 * checked in a fixed order, so a successful 10011 is acted on first and ends handling at once.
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

public final class LoginResponseCallback implements Callback<LoginResponse> {
    public final LoginPresenterImpl presenter;

    public LoginResponseCallback(LoginPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(@NotNull Call<LoginResponse> call, @NotNull Response<LoginResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        if (response.body() != null) {
            // Code 10011 on a successful response forces a logout with the server's message,
            // before the success check is reached.
            if (response.isSuccessful() && response.body().getResponseStatus() != null && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                LoginPresenterImpl.getView(presenter).forceLogout(response.body().getResponseStatus().getMessage());
                return;
            }

            if (response.isSuccessful() && response.body().getResponseStatus() != null && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                // The view's third argument is the negation of getStoreExisting, so an existing
                // store gives false.
                LoginPresenterImpl.getView(presenter).onLoginSuccess(
                    response.body().getResult().getAuthToken(),
                    response.body().getResult().getGloId(),
                    !response.body().getResult().getStoreExisting(),
                    response.body().getResult().isAsso()
                );
            } else if (response.body().getResponseStatus() != null && !StringsKt.equals(response.body().getResponseStatus().getCode(), "00007", true)
                && StringsKt.equals(response.body().getResponseStatus().getCode(), "30005", true)) {
                // Code 30005, compared ignoring case, leads to the registration prompt; e.g.
                // "30005" shows the prompt, while "00007" falls through to onError below.
                LoginPresenterImpl.getView(presenter).showRegisterPrompt();
            } else if (response.body().getResponseStatus() != null) {
                // Any other status passes the server's message and code to the view.
                LoginPresenterImpl.getView(presenter).onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
            } else {
                LoginPresenterImpl.getView(presenter).onError(LoginPresenterImpl.getContext(presenter).getString(R.string.error_message),"");
            }
        } else {
            LoginPresenterImpl.getView(presenter).onError(LoginPresenterImpl.getContext(presenter).getString(R.string.error_message),"");
        }
    }


    @Override
    public void onFailure(@NotNull Call<LoginResponse> call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");

        // The throwable is never shown; the view gets only the generic text.
        LoginPresenterImpl.getView(presenter).onError(LoginPresenterImpl.getContext(presenter).getString(R.string.error_message),"");
    }
}
