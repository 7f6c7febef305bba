/*
 * Sends agent-verification and forgot-password requests and hands their replies to a
 * VerifyAgentView. Each public method first asks a new DeviceSecurityChecker to verify the device.
 * Only its onFailure callback, which supplies randomKey and randomIvSpec, builds and sends the
 * request, while onResult reports the generic error. Request fields are encrypted with that key
 * and IV, and the reply goes to VerifyAgentCallback or ForgotPasswordCallback, which read the view
 * and Context back through this presenter's getters.
 */
package app.lanvivel;

import android.content.Context;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import response.VerifyAgentResult;

import app.image.ImageResultCallback;

import app.security.DeviceSecurityChecker;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.EncryptionHelper;
import app.api.RequestHeaders;

import retrofit2.Call;

public final class VerifyAgentPresenter {
    /**
     * Final, so every callback created by this presenter reports to the same view.
     */
    public final VerifyAgentView viewModel;
    public final Context context;

    public VerifyAgentPresenter(Context mContext, VerifyAgentView mViewModel) {
        this.viewModel = mViewModel;
        this.context = mContext;
    }

    public final VerifyAgentView getViewModel() {
        return viewModel;
    }

    public final Context getContext() {
        return context;
    }


    /**
     * isQuota picks the endpoint. True calls postVerifyAgentQuota with leading integer arguments
     * 0, 0, and false calls postVerifyAgentBuyer with 1, 0. All four strings are encrypted and
     * sent in both cases, quotaNo included.
     */
    public void verifyAgent(boolean isQuota, String cardNo, String quotaNo, String email, String phone) {
        DeviceSecurityChecker securityChecker = new DeviceSecurityChecker();
        securityChecker.verifyDevice(context, new ImageResultCallback() {

            // The request is built only here, from the key and IV this callback receives, so
            // nothing is sent until the device check calls back.
            @Override
            public void onFailure(String randomKey, String randomIvSpec) {
                RetrofitService service = ApiClient.factory.createRetrofit(getContext()).create(RetrofitService.class);
                try {
                    HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(getContext());
                    // Put after buildHeaders, so this value replaces any operation entry the
                    // shared headers already hold.
                    headers.put("operation", "verifyAgent");


                    // Each field is encrypted with the received key and IV; the key is sent along
                    Call<VerifyAgentResult> call;
                    if (isQuota) {
                        call = service.postVerifyAgentQuota(headers, 0, 0,
                                EncryptionHelper.Companion.encryptTextStrict(getContext(), randomKey, randomIvSpec, cardNo),
                                EncryptionHelper.Companion.encryptTextStrict(getContext(), randomKey, randomIvSpec, quotaNo),
                                EncryptionHelper.Companion.encryptTextStrict(getContext(), randomKey, randomIvSpec, email),
                                EncryptionHelper.Companion.encryptTextStrict(getContext(), randomKey, randomIvSpec, phone),
                                randomKey);
                    } else {
                        call = service.postVerifyAgentBuyer(headers, 1, 0,
                                EncryptionHelper.Companion.encryptTextStrict(getContext(), randomKey, randomIvSpec, cardNo),
                                EncryptionHelper.Companion.encryptTextStrict(getContext(), randomKey, randomIvSpec, quotaNo),
                                EncryptionHelper.Companion.encryptTextStrict(getContext(), randomKey, randomIvSpec, email),
                                EncryptionHelper.Companion.encryptTextStrict(getContext(), randomKey, randomIvSpec, phone),
                                randomKey);
                    }

                    // The presenter itself is passed so the callback reaches the same view and
                    // Context. enqueue returns at once and the reply arrives later.
                    call.enqueue(new VerifyAgentCallback(VerifyAgentPresenter.this));
                } catch (Exception ex) {
                    // Any exception from building headers, encrypting a field or creating or
                    // enqueueing the call lands here. The view then gets the generic error with an
                    // empty code.
                    ex.printStackTrace();
                    getViewModel().onError(getContext().getString(R.string.error_message), "");
                }
            }

            @Override
            public void onResult(String message) {
                // When the device check ends in onResult, no request is sent and the view sees
                // only the generic error; the message argument is not used.
                getViewModel().onError(getContext().getString(R.string.error_message), "");
            }
        });
    }

    /**
     * Uses the same device check, header setup and per-field encryption as verifyAgent. It sends
     * username and password through postVerifyAgent with leading arguments 0, 1. The reply goes to
     * ForgotPasswordCallback, which reports code 40003 through onError instead of showMessage.
     */
    public void forgotPassword(String username, String password) {
        DeviceSecurityChecker securityChecker = new DeviceSecurityChecker();
        securityChecker.verifyDevice(context, new ImageResultCallback() {

            @Override
            public void onFailure(String randomKey, String randomIvSpec) {
                RetrofitService service = ApiClient.factory.createRetrofit(getContext()).create(RetrofitService.class);
                try {
                    HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(getContext());
                    headers.put("operation", "forgotPassword");

                    Call<VerifyAgentResult> call = service.postVerifyAgent(headers, 0, 1,
                            EncryptionHelper.Companion.encryptTextStrict(getContext(), randomKey, randomIvSpec, username),
                            EncryptionHelper.Companion.encryptTextStrict(getContext(), randomKey, randomIvSpec, password),
                            randomKey);

                    // A separate callback class is used so forgot-password replies follow their
                    // own branch set.
                    call.enqueue(new ForgotPasswordCallback(VerifyAgentPresenter.this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getViewModel().onError(getContext().getString(R.string.error_message), "");
                }
            }

            @Override
            public void onResult(String message) {
                getViewModel().onError(getContext().getString(R.string.error_message), "");
            }
        });
    }
}
