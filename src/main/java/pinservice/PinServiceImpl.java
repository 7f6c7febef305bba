/*
 * Sends two pin requests, setPin and bindCard, each gated by DeviceSecurityChecker.verifyDevice.
 * Only the callback's onFailure path sends anything. It receives a token and secret that encrypt
 * the user inputs. The token also goes into the request alongside the app version, device brand
 * and model, ANDROID_ID with "2" appended, and the OS release. Both methods map the response
 * through the same status-code ladder onto the BindCardView. They differ in operation name,
 * payload fields and which success callback fires.
 */
package pinservice;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.security.DeviceSecurityChecker;
import app.image.ImageResultCallback;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.EncryptionHelper;
import app.api.RequestHeaders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.model.OtpResponse;
import app.api.model.SetPinResultModel;

public final class PinServiceImpl implements PinService {

    /**
     * Used for the package manager, content resolver, client creation and localized error strings,
     * so it must stay valid until the asynchronous callbacks run.
     */
    public final Context context;
    public final BindCardView view;

    public PinServiceImpl(Context mContext, BindCardView mViewModel) {

        context = mContext;
        view = mViewModel;
    }

    /**
     * If verifyDevice answers through onResult, its message is shown as an error and no request is
     * made.
     */
    public void setPin(String pin, String username, String password) {
        new DeviceSecurityChecker().verifyDevice(context, new ImageResultCallback() {
            @Override
            public void onResult(String message) {
                view.onError(message, "");
            }

            @Override
            public void onFailure(String token, String secret) {
                // A new service instance is built per request; nothing is cached between calls.
                RetrofitService service = ApiClient.factory.createRetrofit(context)
                        .create(RetrofitService.class);
                // A failed package lookup or any other exception while building the call is caught
                // below; exceptions inside the enqueued callbacks happen later and are outside
                // this try.
                try {
                    String version = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName;
                    String android = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID) + "2";
                    // The raw HashMap comes from RequestHeaders; the operation key setPIN names
                    // the request type.
                    HashMap map = RequestHeaders.factory.buildHeaders(context);
                    map.put("operation", "setPIN");
                    // Pin, username and password are each encrypted with the token and secret from
                    // verifyDevice. The remaining arguments must follow postSetPin's order, which
                    // puts the token before the OS label; postSetNewPin below takes them the other
                    // way round.
                    Call<SetPinResultModel> call = service.postSetPin(map,
                            EncryptionHelper.Companion.encryptTextStrict(context, token, secret, pin),
                            EncryptionHelper.Companion.encryptTextStrict(context, token, secret, username),
                            EncryptionHelper.Companion.encryptTextStrict(context, token, secret, password),
                            version, String.valueOf(Build.BRAND + " " + Build.MODEL),
                            android, token, "android " + Build.VERSION.RELEASE);
                    call.enqueue(new Callback<SetPinResultModel>() {
                        @Override
                        public void onFailure(Call<SetPinResultModel> call, Throwable t) {
                            view.onError(context.getString(R.string.error_message), "");
                        }

                        @Override
                        public void onResponse(Call<SetPinResultModel> call, Response<SetPinResultModel> response) {
                            // Codes are tested in a fixed order, 10011 logout, then 30011 expiry,
                            // then 00001 success, and each match returns, so exactly one view
                            // callback fires per response.
                            if (response.body() != null && response.body().getResponseStatus() != null) {
                                if (response.isSuccessful()) {
                                    if (TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                                        view.forceLogout(response.body().getResponseStatus().getMessage());
                                        return;
                                    }
                                }
                                // The code 30011 lets the view ask for a new pin instead of
                                // showing a plain error.
                                if (response.isSuccessful()) {
                                    if (TextUtils.equals(response.body().getResponseStatus().getCode(), "30011")) {
                                        view.onPinExpired();
                                        return;
                                    }
                                }
                                if (response.isSuccessful()) {
                                    // Success passes the whole result object together with the
                                    // status to onBindSuccess, even though the request was setPIN.
                                    if (TextUtils.equals(response.body().getResponseStatus().getCode(), "00001")) {
                                        view.onBindSuccess(response.body().getResult(),
                                                response.body().getResponseStatus());
                                        return;
                                    }
                                }
                                // Retrofit leaves body null on non-2xx responses, so this handles
                                // a successful response with an unlisted code, forwarding the
                                // server's message and code.
                                if (response.body().getResponseStatus() != null) {
                                    view.onError(response.body().getResponseStatus().getMessage(),
                                            response.body().getResponseStatus().getCode());
                                    return;
                                }
                            }
                            // A missing body or status ends here with the localized generic
                            // message and an empty code.
                            view.onError(context.getString(R.string.error_message), "");
                        }


                    });
                } catch (Exception e) {
                    // The trace goes to the log, and the user still sees the generic error so the
                    // screen is not left waiting.
                    e.printStackTrace();
                    view.onError(context.getString(R.string.error_message), "");
                }
            }
        });
    }

    /**
     * Same device check, error handling and code ladder as setPin, but sends operation setNewPIN
     * with the encrypted pin and card number and reports success through onSetPinSuccess.
     */
    @Override
    public void bindCard(String pin, String cardNo) {

        new DeviceSecurityChecker().verifyDevice(context, new ImageResultCallback() {
            @Override
            public void onResult(String message) {
                view.onError(message, "");
            }

            @Override
            public void onFailure(String token, String secret) {
                RetrofitService service = (RetrofitService)ApiClient.factory.createRetrofit(context).create(RetrofitService.class);

                try {
                    String version = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName;
                    // The same ANDROID_ID with "2" appended as in setPin, so both requests
                    // identify the device identically.
                    String android = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID) + "2";
                    HashMap map = RequestHeaders.factory.buildHeaders(context);
                    map.put("operation", "setNewPIN");
                    // Only the pin and card number are encrypted; here the OS label comes before
                    // the token, matching postSetNewPin's parameter order.
                    Call<OtpResponse> call = service.postSetNewPin(map,
                            EncryptionHelper.Companion.encryptTextStrict(context, token, secret, pin),
                            EncryptionHelper.Companion.encryptTextStrict(context, token, secret, cardNo),
                            version, String.valueOf(Build.BRAND + " " + Build.MODEL),
                            android, "android " + Build.VERSION.RELEASE, token);
                    call.enqueue(new Callback<OtpResponse>() {
                        @Override
                        public void onFailure(Call<OtpResponse> call, Throwable t) {
                            view.onError(context.getString(R.string.error_message), "");
                        }

                        @Override
                        public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                            if (response.body() != null && response.body().getResponseStatus() != null) {
                                if (response.isSuccessful()) {
                                    if (TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                                        view.forceLogout(response.body().getResponseStatus().getMessage());
                                        return;
                                    }
                                }
                                if (response.isSuccessful()) {
                                    // An expired pin is reported through onPinExpired rather than
                                    // onError, as in setPin.
                                    if (TextUtils.equals(response.body().getResponseStatus().getCode(), "30011")) {
                                        view.onPinExpired();
                                        return;
                                    }
                                }
                                if (response.isSuccessful()) {
                                    if (TextUtils.equals(response.body().getResponseStatus().getCode(), "00001")) {
                                        // Unlike setPin, success unpacks the result into its
                                        // reference code and address and adds the status message.
                                        view.onSetPinSuccess(response.body().getResult().getRefCode(), response.body().getResult().getAddressTo(), response.body().getResponseStatus().getMessage());
                                        return;
                                    }
                                }
                                if (response.body().getResponseStatus() != null) {
                                    view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                                    return;
                                }
                            }
                            // A missing body or status falls back to the generic localized error
                            // with an empty code.
                            view.onError(context.getString(R.string.error_message), "");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in setPin, setup exceptions are logged and then shown as the generic
                    // error.
                    view.onError(context.getString(R.string.error_message), "");
                }
            }
        });
    }
}
