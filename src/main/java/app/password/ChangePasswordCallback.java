/*
 * Routes the server reply to a change-password request to the view held by PasswordChanger. The
 * checks run in order: a successful reply with code 10011 forces a logout with the server's
 * message, and one with code 00005 shows the PIN result with its reference code, destination
 * address and message. Any other body carrying a status reports that status's message and code as
 * an error. A missing body or status, or a network failure, reports the generic error string with
 * an empty code.
 */
package app.password;

import android.text.TextUtils;

import com.selvefen.lottery.agent.R;

import app.api.model.BaseView;
import app.api.model.OtpResponse;

import pinservice.PinSetView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ChangePasswordCallback implements Callback<OtpResponse> {
   public final PasswordChanger passwordChanger;

   public ChangePasswordCallback(PasswordChanger passwordChanger) {
      this.passwordChanger = passwordChanger;
   }

   @Override
   public void onFailure(Call<OtpResponse> call, Throwable t) {
      BaseView view = this.passwordChanger.getViewModel();
      String errorMessage = this.passwordChanger.getContext().getString(R.string.error_message);
      view.onError(errorMessage, "");
   }

   @Override
   public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
      // Retrofit gives a null body for non-2xx replies, so those skip every check and fall through
      // to the generic error.
      if (response.body() != null) {
         if (response.isSuccessful()) {
            OtpResponse body = response.body();
            // Each matched case returns so the later checks cannot report the same reply a second
            // time.
            if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
               BaseView view = this.passwordChanger.getViewModel();
               OtpResponse logoutBody = response.body();
               view.forceLogout(logoutBody.getResponseStatus().getMessage());
               return;
            }
         }

         if (response.isSuccessful()) {
            OtpResponse body = response.body();
            if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "00005")) {
               PinSetView pinView = this.passwordChanger.getViewModel();
               String refCode = response.body().getResult().getRefCode();
               String addressTo = response.body().getResult().getAddressTo();
               pinView.showPinResult(refCode, addressTo, response.body().getResponseStatus().getMessage());
               return;
            }
         }

         OtpResponse body = response.body();
         if (body.getResponseStatus() != null) {
            BaseView view = this.passwordChanger.getViewModel();
            String message = response.body().getResponseStatus().getMessage();
            view.onError(message, response.body().getResponseStatus().getCode());
            return;
         }
      }

      // Reached when there is no body or no response status to report.
      BaseView view = this.passwordChanger.getViewModel();
      String errorMessage = this.passwordChanger.getContext().getString(R.string.error_message);
      view.onError(errorMessage, "");
   }
}
