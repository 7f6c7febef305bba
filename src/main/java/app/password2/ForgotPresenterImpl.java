/*
 * Sends forgot-password and forgot-PIN requests on behalf of the ForgotView it was built with.
 * Each request first runs DeviceSecurityChecker.verifyDevice. Its onFailure callback supplies a
 * session and token, which encrypt the card number, email and mobile before the Retrofit call is
 * enqueued. Its onResult callback reports the given message as an error. Replies go to
 * ForgotPasswordCallback or ForgotPinCallback, which read the view and context back through
 * getView and getContext.
 */
package app.password2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.api.ApiClient;
import app.api.EncryptionHelper;
import app.api.RequestHeaders;
import app.image.ImageResultCallback;
import app.security.DeviceSecurityChecker;

import java.util.HashMap;

import response.ForgotPasswordResult;

import retrofit2.Call;

public final class ForgotPresenterImpl implements ForgotPresenter {

    public final Context context;

    public final ForgotView view;

    public ForgotPresenterImpl(Context mContext, ForgotView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }

    /**
     * The callbacks use this context to load the error_message string.
     */
    public final Context getContext() {
        return this.context;
    }

    public final ForgotView getView() {
        return this.view;
    }

    @Override
    public void requestForgotPassword(final String cardNo, final String email, final String mobile) {
        // The request is built only inside this callback's onFailure branch, so nothing is sent
        // until verifyDevice invokes it with a session and token.
        new DeviceSecurityChecker().verifyDevice(this.context, (ImageResultCallback) new ImageResultCallback() {
            @Override
            public void onFailure(String gloSession, String token) {
                RetrofitService service = (RetrofitService) ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
                try {
                    // Shared headers from RequestHeaders, plus an operation key naming the
                    // request, here forgotPassword.
                    HashMap<String, String> header = RequestHeaders.factory.buildHeaders(context);
                    header.put("operation", "forgotPassword");
                    // Each field is encrypted separately with the same session and token, and the
                    // session itself is also passed unencrypted as the last argument.
                    Call<ForgotPasswordResult> post = service.postForgotPassword(header, EncryptionHelper.Companion.encryptTextStrict(context, gloSession, token, cardNo), EncryptionHelper.Companion.encryptTextStrict(context, gloSession, token, email), EncryptionHelper.Companion.encryptTextStrict(context, gloSession, token, mobile), gloSession);
                    post.enqueue(new ForgotPasswordCallback(ForgotPresenterImpl.this));
                } catch (Exception e) {
                    // An exception from building headers or encrypting is logged and reported as
                    // the generic error_message with an empty code.
                    e.printStackTrace();
                    ForgotView view = ForgotPresenterImpl.this.getView();
                    String string = context.getString(R.string.error_message);
                    view.onError(string, "");
                }
            }

            @Override
            public void onResult(String message) {
                // The message from verifyDevice is shown unchanged, with an empty code.
                view.onError(message, "");
            }
        });
    }

    @Override
    public void requestForgotPin(final String cardNo, final String email, final String mobile) {
        new DeviceSecurityChecker().verifyDevice(this.context, (ImageResultCallback) new ImageResultCallback() {
            @Override
            public void onFailure(String gloSession, String token) {
                RetrofitService service = (RetrofitService) ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
                try {
                    HashMap<String, String> header = RequestHeaders.factory.buildHeaders(context);
                    // getPackageInfo can throw NameNotFoundException, which the catch below turns
                    // into the generic error.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    String version = pInfo.versionName;
                    StringBuilder sb = new StringBuilder();
                    // The device ID is the android_id secure setting with 2 appended, so abc123
                    // becomes abc1232.
                    sb.append(Settings.Secure.getString(context.getApplicationContext()
                            .getContentResolver(), "android_id"));
                    sb.append("2");
                    String deviceID = sb.toString();
                    header.put("operation", "forgotPIN");
                    EncryptionHelper.Encryptor encryptor = EncryptionHelper.Companion;
                    // Besides the three encrypted fields, the PIN request sends a device label of
                    // brand and model joined by a space, the device ID above, and "android "
                    // followed by the OS release string.
                    Call<ForgotPasswordResult> post = service.postForgotPin(header, encryptor.encryptTextStrict(context, gloSession, token, cardNo), encryptor.encryptTextStrict(context, gloSession, token, email), encryptor.encryptTextStrict(context, gloSession, token, mobile), Build.BRAND + " " + Build.MODEL, deviceID, "android " + Build.VERSION.RELEASE, gloSession);
                    post.enqueue(new ForgotPinCallback(ForgotPresenterImpl.this));
                } catch (Exception e) {
                    e.printStackTrace();
                    ForgotView view = ForgotPresenterImpl.this.getView();
                    String string = context.getString(R.string.error_message);
                    view.onError(string, "");
                }
            }

            @Override
            public void onResult(String message) {
                // The verification message reaches the view unchanged, with an empty code.
                view.onError(message, "");
            }
        });
    }
}
