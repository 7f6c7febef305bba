/*
 * Changes the user's PIN in two stages: a device check first, then an encrypted request to the
 * server. changePin hands a callback to DeviceSecurityChecker; a message delivered through
 * onResult is shown as an error and nothing is sent, while onFailure supplies r1 and r2, which
 * encrypt both PINs, and r1 also goes out with the request. The reply is routed to PinChangeView
 * as forceLogout, onPinReset, onChangeSuccess or onError. context and view are fixed at
 * construction and are the only state.
 */
package app.pin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings.Secure;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import kotlin.jvm.internal.Intrinsics;

import app.image.ImageResultCallback;

import app.security.DeviceSecurityChecker;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.EncryptionHelper;
import app.api.RequestHeaders;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import app.api.model.OtpResponse;

/**
 * Implementation of {@link PinPresenter}
 */
public final class PinPresenterImpl implements PinPresenter {

    @NotNull
    public final Context context;

    @NotNull
    public final PinChangeView view;

    public PinPresenterImpl(@NotNull Context mContext, @NotNull PinChangeView mViewModel){
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mViewModel, "mViewModel");
        this.context = mContext;
        this.view = mViewModel;
    }

    /**
     * Both PINs arrive as plain strings and are sent only in encrypted form, each through
     * encryptTextStrict with r1 and r2.
     */
    @Override public void changePin(@NotNull String newPin, @NotNull String oldPin) {
        Intrinsics.checkNotNullParameter(newPin, "newPin");
        Intrinsics.checkNotNullParameter(oldPin, "oldPin");

        // The request is built only inside onFailure, so no PIN call is made unless the checker
        // takes that path.
        new DeviceSecurityChecker().verifyDevice(context, new ImageResultCallback() {
            @Override
            public void onResult(@NotNull String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // When onResult fires, its message is shown as an error with an empty code and no
                // request is made.
                view.onError(message, "");
                return;
            }
            @Override
            public void onFailure(@NotNull String r1, @NotNull String r2) {
                Intrinsics.checkNotNullParameter(r1, "r1");
                Intrinsics.checkNotNullParameter(r2, "r2");
                final Context context = getContext();
                RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
                try {
                    // getPackageInfo throws a checked exception when the package is not found,
                    // which is one reason this block sits in the try.
                    PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                    String version = pInfo.versionName;
                    // The device identifier sent is ANDROID_ID with "2" appended, so an ID of
                    // abc123 goes out as abc1232.
                    String uid = Secure.getString(getContext().getApplicationContext().getContentResolver(), Secure.ANDROID_ID);
                    uid += "2";
                    HashMap<String, String> map = RequestHeaders.factory.buildHeaders(context);
                    map.put("operation", "setPIN");
                    // Argument order matters: encrypted old PIN, encrypted new PIN, brand and
                    // model joined by a space, the suffixed ID, then r1.
                    Call<OtpResponse> call = service.postChangePin(
                            map
                            , EncryptionHelper.Companion.encryptTextStrict(context, r1, r2, oldPin)
                            , EncryptionHelper.Companion.encryptTextStrict(context, r1, r2, newPin)
                            , Build.BRAND + " " + Build.MODEL, uid, r1);

                    call.enqueue(new retrofit2.Callback<OtpResponse>() {
                        @Override
                        public void onFailure(@NotNull Call<OtpResponse> call, @NotNull Throwable t) {
                            Intrinsics.checkNotNullParameter(call, "call");
                            Intrinsics.checkNotNullParameter(t, "t");
                            view.onError(context.getString(R.string.error_message), "");
                            return;
                        }

                        @Override
                        public void onResponse(@NotNull Call<OtpResponse> call, @NotNull Response<OtpResponse> response) {
                            Intrinsics.checkNotNullParameter(call, "call");
                            Intrinsics.checkNotNullParameter(response, "response");
                            if (response.body() != null && response.body().getResponseStatus() != null) {
                                // The first matching status wins, and the first three also need
                                // HTTP success: 10011 forces logout, 30011 asks for a PIN reset,
                                // 00001 reports success. For example, a 2xx reply with 00001
                                // passes the result's refCode and addressTo plus the status
                                // message to onChangeSuccess.
                                if (response.isSuccessful() && android.text.TextUtils.equals(response.body().getResponseStatus().getCode
                                        (), "10011")) {
                                    view.forceLogout(response.body().getResponseStatus().getMessage());
                                    return;
                                }
                                else if (response.isSuccessful() && android.text.TextUtils.equals(response.body().getResponseStatus().getCode
                                        (), "30011")) {
                                    view.onPinReset();
                                    return;
                                }
                                else if (response.isSuccessful() && android.text.TextUtils.equals(response.body().getResponseStatus().getCode
                                        (), "00001")) {
                                    view.onChangeSuccess(response.body().getResult().getRefCode(), response.body().getResult().getAddressTo(),
                                            response.body().getResponseStatus().getMessage());
                                    return;
                                }
                                else if (response.body().getResponseStatus() != null) {
                                    view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                                    return;
                                }
                            }
                            // Reached when the body is null or carries no status object.
                            view.onError(context.getString(R.string.error_message), "");
                            return;
                        }
                    });
                }
                catch (Exception e) {
                    // Errors thrown while reading package info or building the encrypted request
                    // land here rather than in the Retrofit onFailure, and surface as the generic
                    // error.
                    e.printStackTrace();
                    view.onError(context.getString(R.string.error_message), "");
                }
            }
        });

    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    @NotNull
    public final PinChangeView getView() {
        return view;
    }
}
