/*
 * Runs the change-password flow behind the PIN presenter interface. It first calls
 * DeviceSecurityChecker; that check's onResult path only reports the generic error, while its
 * onFailure path, which supplies two strings, is the one that sends the request. That path builds
 * a Retrofit service and headers, encrypts both passwords with those two strings, and enqueues the
 * post, with ChangePasswordCallback handling the reply through this object's view and context
 * getters.
 */
package app.password;

import android.content.Context;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.api.ApiClient;
import app.api.EncryptionHelper;
import app.api.RequestHeaders;

import app.image.ImageResultCallback;

import app.api.model.BaseView;
import app.api.model.OtpResponse;

import pinservice.PinPresenter;
import pinservice.PinSetView;

import retrofit2.Call;

import app.security.DeviceSecurityChecker;

import java.util.HashMap;

public final class PasswordChanger implements PinPresenter {
   public final PinSetView viewModel;
   public final Context context;

   public PasswordChanger(Context mContext, PinSetView mViewModel) {
      this.context = mContext;
      this.viewModel = mViewModel;
   }

   @Override
   public void changePassword(String oldPassword, String newPassword) {
      (new DeviceSecurityChecker()).verifyDevice(this.context, new ImageResultCallback() {
         @Override
         public void onResult(String message) {
            BaseView view = PasswordChanger.this.getViewModel();
            String errorMessage = PasswordChanger.this.getContext().getString(R.string.error_message);
            view.onError(errorMessage, "");
         }

         @Override
         public void onFailure(String r1, String r2) {
            RetrofitService service = ApiClient.factory.createRetrofit(PasswordChanger.this.getContext()).create(RetrofitService.class);

            try {
               HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(PasswordChanger.this.getContext());
               EncryptionHelper.Encryptor encryptor = EncryptionHelper.Companion;
               // Each password is encrypted with the same two strings, and the first string is
               // also sent as the final request parameter.
               Call<OtpResponse> call = service.postChangePassword(headers,
                       encryptor.encryptTextStrict(PasswordChanger.this.getContext(), r1, r2, oldPassword),
                       encryptor.encryptTextStrict(PasswordChanger.this.getContext(), r1, r2, newPassword), r1);
               call.enqueue(new ChangePasswordCallback(PasswordChanger.this));
            } catch (Exception e) {
               e.printStackTrace();
               BaseView view = PasswordChanger.this.getViewModel();
               String errorMessage = PasswordChanger.this.getContext().getString(R.string.error_message);
               view.onError(errorMessage, "");
            }

         }
      });
   }

   public final Context getContext() {
      return this.context;
   }

   public final PinSetView getViewModel() {
      return this.viewModel;
   }
}
