/*
 * Receives the push-token update reply and ends it there: nothing is passed on to a presenter or
 * view, and failures are accepted silently.
 */
package app.login;

import app.api.model.BaseResultModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SetTokenCallback implements Callback<BaseResultModel> {
    @Override
    public void onResponse(@NotNull Call<BaseResultModel> call, @NotNull Response<BaseResultModel> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // Non-success HTTP responses are ignored, as are failures in onFailure, so a rejected
        // token leaves no trace in the app.
        if (response.isSuccessful()) {
            BaseResultModel baseResultModel = response.body();

            // The outcome of the status check is not used.
            baseResultModel.getResponseStatus().getCode().equals("00000");
        }
    }

    @Override
    public void onFailure(@NotNull Call<BaseResultModel> call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
    }
}
