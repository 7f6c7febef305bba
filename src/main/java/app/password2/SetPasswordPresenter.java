/*
 * Sends a new password for a card number and hands the reply to SetPasswordCallback.
 * setNewPassword first calls DeviceSecurityChecker.verifyDevice. When verifyDevice invokes
 * onFailure with a session and token, both fields are encrypted with them and the call is
 * enqueued. When it invokes onResult, the message is shown as an error. The callback reads the
 * view and context back through getView and getContext.
 */
package app.password2;

import android.content.Context;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.api.ApiClient;
import app.api.EncryptionHelper;
import app.api.RequestHeaders;
import app.api.model.OtpResponse;
import app.image.ImageResultCallback;
import app.security.DeviceSecurityChecker;

import java.util.HashMap;

import retrofit2.Call;

public final class SetPasswordPresenter {

    public final Context context;

    public final SetPasswordView view;

    public SetPasswordPresenter(Context mContext, SetPasswordView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }

    public final Context getContext() {
        return this.context;
    }

    public final SetPasswordView getView() {
        return this.view;
    }

    public void setNewPassword(final String cardNo, final String newPassword) {

        // Nothing is sent unless verifyDevice calls onFailure with a session and token.
        new DeviceSecurityChecker().verifyDevice(SetPasswordPresenter.this.context, new ImageResultCallback() {
            @Override
            public void onFailure(String gloSession, String token) {
                RetrofitService service = (RetrofitService) ApiClient.factory.createRetrofit(SetPasswordPresenter.this.getContext()).create(RetrofitService.class);
                try {
                    HashMap<String, String> header = RequestHeaders.factory.buildHeaders(SetPasswordPresenter.this.getContext());
                    // The operation header names this request setNewPassword; the session is used
                    // for encryption and is also passed unencrypted as the final argument.
                    header.put("operation", "setNewPassword");
                    Call<OtpResponse> post = service.postSetNewPassword(header, EncryptionHelper.Companion.encryptTextStrict(SetPasswordPresenter.this.getContext(), gloSession, token, cardNo), EncryptionHelper.Companion.encryptTextStrict(SetPasswordPresenter.this.getContext(), gloSession, token, newPassword), gloSession);
                    post.enqueue(new SetPasswordCallback(SetPasswordPresenter.this));
                } catch (Exception e) {
                    // Header or encryption failures are logged and reported as the generic
                    // error_message with an empty code.
                    e.printStackTrace();
                    SetPasswordView view = SetPasswordPresenter.this.getView();
                    String string = SetPasswordPresenter.this.getContext().getString(R.string.error_message);
                    view.onError(string, "");
                }
            }

            @Override
            public void onResult(String message) {
                // The verification message is passed to the view unchanged, with an empty code.
                SetPasswordPresenter.this.getView().onError(message, "");
            }
        });
    }
}
