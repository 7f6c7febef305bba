/*
 * Confirms an OTP or requests a new one for a password or PIN change, and reports the outcome to a
 * PinChangeView. Each public method wraps its Retrofit call in a Request lambda. send first runs
 * the device check, and only its onFailure branch, which carries r1 and r2, builds the service and
 * headers, encrypts the fields and enqueues the call. The resend flag decides which success method
 * the view gets.
 */
package otpservice;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.EncryptionHelper;
import app.api.RequestHeaders;
import app.api.model.OtpResponse;
import app.image.ImageResultCallback;
import app.security.DeviceSecurityChecker;
import pinservice.PinChangeView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Confirms the OTP sent for a password or PIN change (utility/receive/otp) and asks for a new one
 * (utility/request/otp). Like the other account requests, each waits for the device check and
 * sends its fields encrypted with r1 and r2.
 */
public final class OtpPresenter {
    public final Context context;
    public final PinChangeView view;

    public OtpPresenter(Context context, PinChangeView view) {
        this.context = context;
        this.view = view;
    }

    public void verifyOtp(String otp, String cardNo, String refCode) {
        // The OTP and card number are encrypted; the reference code goes as is, and r1 is sent
        // along.
        send((service, headers, r1, r2) -> service.postSendOTP(headers, encrypt(r1, r2, otp), encrypt(r1, r2, cardNo), refCode, r1), false);
    }

    public void resendOtp(String gloId, String email, String function) {
        // Here gloId and email are encrypted, the function name goes plain, and resend is true.
        send((service, headers, r1, r2) -> service.postRequestOTP(headers, encrypt(r1, r2, gloId), encrypt(r1, r2, email), function, r1), true);
    }

    private interface Request {
        /**
         * Declared to throw, so encryption failures reach the catch in send.
         */
        Call<OtpResponse> make(RetrofitService service, HashMap<String, String> headers, String r1, String r2) throws Exception;
    }

    private String encrypt(String r1, String r2, String text) throws Exception {
        return EncryptionHelper.Companion.encryptTextStrict(context, r1, r2, text);
    }

    private void send(Request request, boolean resend) {
        new DeviceSecurityChecker().verifyDevice(context, new ImageResultCallback() {
            @Override
            public void onResult(String message) {
                // This branch of the check receives a message but shows the generic error instead.
                view.onError(context.getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(String r1, String r2) {
                try {
                    RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
                    request.make(service, RequestHeaders.factory.buildHeaders(context), r1, r2).enqueue(new Callback<OtpResponse>() {
                        @Override
                        public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                            OtpResponse body = response.body();
                            // Status handling runs in order: a missing body or status, forced
                            // logout on "10011", the server's message for any code other than
                            // "00000", and then success split by resend.
                            if (body == null || body.getResponseStatus() == null) {
                                view.onError(context.getString(R.string.error_message), "");
                            } else if (TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                                view.forceLogout(body.getResponseStatus().getMessage());
                            } else if (!TextUtils.equals(body.getResponseStatus().getCode(), "00000")) {
                                view.showMessage(body.getResponseStatus().getMessage());
                            } else if (resend) {
                                // A re-request success passes the new reference code and the
                                // address the OTP went to.
                                view.showChangeResult(body.getResult().getRefCode(), body.getResult().getAddressTo(), body.getResponseStatus().getMessage());
                            } else {
                                view.showCardNo(body.getResponseStatus().getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<OtpResponse> call, Throwable t) {
                            view.onError(context.getString(R.string.error_message), "");
                        }
                    });
                } catch (Exception e) {
                    // A throw while building or encrypting the request lands here and gets the
                    // same generic error as a network failure.
                    view.onError(context.getString(R.string.error_message), "");
                }
            }
        });
    }
}
