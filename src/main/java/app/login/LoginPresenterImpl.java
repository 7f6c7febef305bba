/*
 * Drives the login screen. Each action builds a Retrofit service and request headers from the
 * context, sends an asynchronous call, and reports the outcome to the view. Credential and PIN
 * login first run a device check. Its onFailure callback supplies the two values used to encrypt
 * the credentials, and only then is the request sent. The reply goes to LoginResponseCallback or
 * PinLoginCallback, which reach the view through the static accessors here. Push-token and
 * app-version updates skip the device check and show the view little or nothing.
 */
package app.login;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.api.ApiClient;
import app.api.EncryptionHelper;
import app.api.RequestHeaders;
import app.api.model.BaseResultModel;
import app.api.model.LoginResponse;
import app.image.ImageResultCallback;
import app.security.DeviceSecurityChecker;
import app.security.SecureStorage;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginPresenterImpl implements LoginPresenter {
    /**
     * Held for the presenter's lifetime and read by the response callbacks through getContext and
     * getView.
     */
    public final Context mContext;
    public final LoginView mViewModel;

    public LoginPresenterImpl(@NotNull Context mContext, @NotNull LoginView mViewModel) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mViewModel, "mViewModel");

        this.mContext = mContext;
        this.mViewModel = mViewModel;
    }

    @Override
    public void updatePushToken(String fcmToken) {
        Intrinsics.checkNotNullParameter(fcmToken, "fcmToken");

        // The service is built before the try block, so a failure here propagates to the caller
        // instead of being logged.
        RetrofitService service = ApiClient.factory.createRetrofit(mContext).create(RetrofitService.class);
        try {
            HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(mContext);
            // The same token is sent under both header names.
            headers.put("fcmToken", fcmToken);
            headers.put("apnsToken", fcmToken);

            // The device id is the platform ANDROID_ID with the digit 2 appended, e.g. "abc"
            // becomes "abc2"; login and PIN login derive it the same way.
            Call<BaseResultModel> call =
                service.callUpdateToken(headers, Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "2", "ANDROID");

            call.enqueue(new SetTokenCallback());

        } catch (Exception e) {
            // Any exception while building or enqueuing is only logged, so the view hears nothing.
            Log.d("Test", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void updateAppVersion() {

        try {
            HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(mContext);
            // operation names the server action for this request; login and PIN login set their
            // own values.
            headers.put("operation", "setAppVersion");

            RetrofitService service = ApiClient.factory.createRetrofit(mContext).create(RetrofitService.class);

            // getPackageInfo declares a checked exception, which the catch below rethrows through
            // sneakyThrow without wrapping.
            String version = mContext.getPackageManager()
                .getPackageInfo(mContext.getPackageName(), 0).versionName;

            Call<BaseResultModel> postSetAppVersion = service.postSetAppVersion(headers, version);

            if (postSetAppVersion != null) {
                postSetAppVersion.enqueue(new Callback<BaseResultModel>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResultModel> call, @NonNull Response<BaseResultModel> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");

                        // Only status code 30006 produces a message; other codes, error responses
                        // and transport failures stay silent.
                        if (response.isSuccessful() && response.body() != null && (TextUtils.equals(response.body().getResponseStatus().getCode(), "30006"))) {
                            mViewModel.showMessage(
                                response.body() != null ? response.body().getResponseStatus().getMessage() : null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResultModel> call, @NonNull Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                    }
                });
            }

        } catch (Throwable throwable) {
            throw LoginPresenterImpl.<RuntimeException>sneakyThrow(throwable);
        }
    }


    @Override
    public void requestPinSetup() {
        // Only flips the view's PIN flag; no request is sent.
        mViewModel.setPinEnabled(true);
    }

    @Override
    public void login(String username, String password) {
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(password, "password");

        DeviceSecurityChecker deviceSecurityChecker = new DeviceSecurityChecker();
        // If verifyDevice calls onResult, the attempt ends with the generic error text and the
        // message is ignored; onFailure is the path that sends the login.
        deviceSecurityChecker.verifyDevice(this.mContext, new ImageResultCallback() {

            @Override
            public void onResult(@NonNull String message) {
                Intrinsics.checkNotNullParameter(message, "message");

                mViewModel.onError(mContext.getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(@NonNull String r1, @NonNull String r2) {
                Intrinsics.checkNotNullParameter(r1, "r1");
                Intrinsics.checkNotNullParameter(r2, "r2");

                RetrofitService service = ApiClient.factory.createRetrofit(mContext).create(RetrofitService.class);

                try {
                    String version = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0).versionName;

                    String mAndroidId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "2";

                    HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(mContext);
                    headers.put("operation", "login");

                    EncryptionHelper.Encryptor encryptor = EncryptionHelper.Companion;
                    // Both credentials go through encryptTextStrict with the same r1 and r2 pair.
                    String encryptedUsername = encryptor.encryptTextStrict(mContext, r1, r2, username);
                    String encryptPassword = encryptor.encryptTextStrict(mContext, r1, r2, password);

                    RetrofitService service2 = 
                        service;
                    // The device name is brand and model joined by one space; the OS field below
                    // is "android " plus the release string, e.g. "android 13".
                    String deviceName = Build.BRAND + " " + Build.MODEL;
                    String androidId = mAndroidId;
                    LoginPresenterImpl presenter = LoginPresenterImpl.this;
                    
                    Call<LoginResponse> loginCall =
                        service2.postLogin(headers, encryptedUsername, encryptPassword, version, deviceName, androidId, r1,
                            "android " + Build.VERSION.RELEASE);
                    // LoginResponseCallback receives this presenter so it can reach the view and
                    // context through the static accessors.
                    loginCall.enqueue(new LoginResponseCallback(presenter));

                } catch (Exception e) {
                    // Any failure while preparing the request, such as the version lookup, ends in
                    // the generic error message.
                    e.printStackTrace();
                    mViewModel.onError(mContext.getString(R.string.error_message),"");
                }
            }
        });
    }

    @Override
    public void loginWithPin(String pin) {
        Intrinsics.checkNotNullParameter(pin, "pin");

        DeviceSecurityChecker deviceSecurityChecker = new DeviceSecurityChecker();
        deviceSecurityChecker.verifyDevice(this.mContext, new ImageResultCallback() {

            @Override
            public void onResult(@NonNull String message) {
                Intrinsics.checkNotNullParameter(message, "message");

                // Unlike login, the device-check message is shown as is instead of being replaced
                // by the generic text.
                mViewModel.onError(message, "");
            }

            @Override
            public void onFailure(@NonNull String r1, @NonNull String r2) {
                Intrinsics.checkNotNullParameter(r1, "r1");
                Intrinsics.checkNotNullParameter(r2, "r2");

                RetrofitService service = ApiClient.factory.createRetrofit(mContext).create(RetrofitService.class);

                try {
                    String version = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0).versionName;

                    String mAndroidId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "2";

                    // The card number comes from SecureStorage, not from the caller, so PIN login
                    // depends on whatever is stored under the key cardNo.
                    String cardNo = SecureStorage.companion.getString(LoginPresenterImpl.this.mContext, "cardNo");

                    HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(mContext);
                    headers.put("operation", "loginPIN");

                    EncryptionHelper.Encryptor encryptor = EncryptionHelper.Companion;
                    // Card number and PIN are encrypted like username and password in login, with
                    // the same r1 and r2 pair.
                    String encryptedCardNo = encryptor.encryptTextStrict(LoginPresenterImpl.this.mContext, r1, r2, cardNo);
                    String encryptedPin = encryptor.encryptTextStrict(LoginPresenterImpl.this.mContext, r1, r2, pin);
                    
                    RetrofitService service2 = 
                        service;
                    String deviceName = Build.BRAND + " " + Build.MODEL;
                    String androidId = mAndroidId;
                    LoginPresenterImpl presenter = LoginPresenterImpl.this;
                    
                    Call<LoginResponse> pinLoginCall =
                        service2.postLoginWithPin(headers, encryptedCardNo, encryptedPin, version, deviceName, androidId, r1,
                            "android " + Build.VERSION.RELEASE);
                    // PinLoginCallback handles the reply and follows the same status-code rules as
                    // login.
                    pinLoginCall.enqueue(new PinLoginCallback(presenter));

                } catch (Exception e) {
                    e.printStackTrace();
                    mViewModel.onError(mContext.getString(R.string.error_message),"");
                }
            }
        });
    }
    
    /**
     * Static accessors let the separate callback classes read the presenter's context and view.
     */
    public static final Context getContext(LoginPresenterImpl $this) {
        return $this.mContext;
    }

    public static final LoginView getView(LoginPresenterImpl $this) {
        return $this.mViewModel;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
