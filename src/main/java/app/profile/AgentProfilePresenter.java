/*
 * Fetches an agent's profile after a device check and hands the decrypted profile, or an error, to
 * a ProfileView. fetchAgentProfile first runs DeviceSecurityChecker. Its onResult path reports the
 * given message as an error. Its onFailure path receives two strings, r1 and r2, and only then
 * builds the Retrofit request, sending r1 with the agent code. The response callback uses r1 and
 * r2 again to decrypt profile numbers, then picks one of forceLogout, showProfile or onError.
 */
package app.profile;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiClient;
import app.api.EncryptionHelper;
import app.api.RequestHeaders;
import app.api.model.GetAgentDataResult;
import app.api.model.GetAgentDataResultModel;
import app.image.ImageResultCallback;
import app.security.DeviceSecurityChecker;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AgentProfilePresenter {
    public final Context context;
    public final ProfileView view;

    public AgentProfilePresenter(Context mContext, ProfileView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }

    public final Context getContext() { return this.context; }

    public final ProfileView getView() { return this.view; }

    /**
     * agentCode is captured by the callbacks and sent only after the device check answers through
     * onFailure.
     */
    public void fetchAgentProfile(final String agentCode) {
        new DeviceSecurityChecker().verifyDevice(this.context, new ImageResultCallback() {
            @Override
            public void onResult(String message) {
                // This branch ends the fetch: the checker's message goes to the view with an empty
                // code, and no request is made.
                AgentProfilePresenter.this.getView().onError(message, "");
            }

            @Override
            public void onFailure(String r1, String r2) {
                // The service is created outside the try, so its catch covers only header building
                // and enqueueing.
                RetrofitService retrofitService = ApiClient.factory.createRetrofit(AgentProfilePresenter.this.getContext()).create(RetrofitService.class);
                try {
                    HashMap<String, String> hashMap = RequestHeaders.factory.buildHeaders(AgentProfilePresenter.this.getContext());
                    hashMap.put("operation", "getAgentData");
                    // agentCode and r1 go out with the request, while r1 and r2 stay captured for
                    // decrypting the reply.
                    retrofitService.postGetAgentData(hashMap, agentCode, r1).enqueue(new Callback<GetAgentDataResultModel>() {
                        @Override
                        public void onFailure(Call<GetAgentDataResultModel> call, Throwable t) {
                            // Transport failures give the localized generic message and an empty
                            // code, like the other fallbacks.
                            AgentProfilePresenter.this.getView().onError(
                                    AgentProfilePresenter.this.getContext().getString(R.string.error_message), "");
                        }

                        @Override
                        public void onResponse(Call<GetAgentDataResultModel> call, Response<GetAgentDataResultModel> response) {
                            if (response.body() != null) {
                                // Each branch checks the status for null itself. A body without a
                                // status falls through to the generic error in the last else.
                                if (response.isSuccessful() && response.body().getResponseStatus() != null && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                                    AgentProfilePresenter.this.getView().forceLogout(response.body().getResponseStatus().getMessage());
                                } else if (response.isSuccessful() && response.body().getResponseStatus() != null && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                                    GetAgentDataResult result = response.body().getResult();
                                    // Card and agent numbers come encrypted with r1 and r2 and are
                                    // decrypted before the view sees them. The quota number may be
                                    // absent, so it is decrypted only when present.
                                    result.getProfileData().setCardNo(EncryptionHelper.Companion.decryptText(AgentProfilePresenter.this.getContext(), r1, r2, result.getProfileData().getCardNo()));
                                    result.getProfileData().setAgentNo(EncryptionHelper.Companion.decryptText(AgentProfilePresenter.this.getContext(), r1, r2, result.getProfileData().getAgentNo()));
                                    if (result.getProfileData().getQuotaNo() != null) {
                                        result.getProfileData().setQuotaNo(EncryptionHelper.Companion.decryptText(AgentProfilePresenter.this.getContext(), r1, r2, result.getProfileData().getQuotaNo()));
                                    }
                                    // The view receives the profile object after its number fields
                                    // have been overwritten in place with decrypted text.
                                    AgentProfilePresenter.this.getView().showProfile(result.getProfileData());
                                } else if (response.body().getResponseStatus() != null) {
                                    // Any other status passes the server's message and code to the
                                    // view unchanged.
                                    ProfileView view = AgentProfilePresenter.this.getView();
                                    GetAgentDataResultModel body = response.body();
                                    String message = body.getResponseStatus().getMessage();
                                    GetAgentDataResultModel body2 = response.body();
                                    view.onError(message, body2.getResponseStatus().getCode());
                                } else {
                                    AgentProfilePresenter.this.getView().onError(
                                            AgentProfilePresenter.this.getContext().getString(R.string.error_message), "");
                                }
                            } else {
                                AgentProfilePresenter.this.getView().onError(
                                        AgentProfilePresenter.this.getContext().getString(R.string.error_message), "");
                            }
                        }
                    });
                } catch (Exception e) {
                    // The response callback runs after this try has exited, so exceptions thrown
                    // there, such as during decryption, are not caught here.
                    e.printStackTrace();
                    AgentProfilePresenter.this.getView().onError(AgentProfilePresenter.this.getContext().getString(R.string.error_message), "");
                }
            }
        });
    }
}
