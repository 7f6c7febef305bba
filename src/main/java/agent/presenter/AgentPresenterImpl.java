/*
 * Sends three requests through a Retrofit service built from the stored context. One registers the
 * push token, one reports the installed app version and one fetches a popup. Each method builds
 * the shared header map, adds its own entries, enqueues the call and returns at once. Results
 * arrive later in anonymous callbacks, which Retrofit on Android runs on the main thread. The
 * callbacks reach the screen only through the stored AgentView, and only for specific response
 * codes or a non-null popup result, so a failure leaves the view untouched. The three methods do
 * not depend on each other and can be called in any order.
 */
package agent.presenter;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;

import app.api.model.BaseResultModel;
import app.api.model.ResponseStatus;
import app.model.menu.GetPopupModel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AgentPresenterImpl implements AgentPresenter {

    /**
     * Stores the context used for headers, the Retrofit client and the package lookup, and the
     * view that receives results; neither argument is checked for null here.
     */
    public AgentPresenterImpl(Context mContext, AgentView mViewModel) {

        super();
        this.context = mContext;
        this.view = mViewModel;
    }

    @Override
    public void updateFcmToken(String fcmToken) {

        // Built before the try block, so an exception while creating the client reaches the
        // caller, while later exceptions are caught below.
        RetrofitService service = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);

        try {
            HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(this.context);
            // The same token is sent under both the fcmToken and apnsToken header keys.
            headers.put("fcmToken", fcmToken);
            headers.put("apnsToken", fcmToken);

            String androidId = Settings.Secure.getString(this.context.getApplicationContext().getContentResolver(), "android_id");
            // The device id sent is the secure Android id with the literal "2" appended; a null id
            // would become the text "null2" through string concatenation.
            String deviceId = androidId + "2";
            Call<BaseResultModel> call = service.callUpdateToken(headers, deviceId, "ANDROID");
            Callback<BaseResultModel> callback = new Callback<BaseResultModel>() {
                @Override
                public void onFailure(Call<BaseResultModel> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                }

                @Override
                public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Only a successful HTTP response whose status code is exactly "00000"
                    // notifies the view; any other code or a network failure produces no view
                    // call. A successful response with a null body throws from checkNotNull.
                    if (response.isSuccessful()) {
                        BaseResultModel body = response.body();
                        Intrinsics.checkNotNull(body);
                        if (body.getResponseStatus().getCode().equals("00000")) {
                            AgentPresenterImpl.this.getView().onTokenUpdated();
                        }
                    }

                }
            };
            // Any exception raised while building headers, reading the id or enqueueing is caught
            // and dropped, so the caller never sees it.
            call.enqueue(callback);
        } catch (Exception e) {
        }

    }


    @Override
    public void sendAppVersion() {
        try {
            // Unlike updateFcmToken, the whole body sits inside the try, and any Throwable,
            // including the checked exception the package lookup declares, is rethrown unchecked
            // through sneakyThrow.
            HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(this.context);
            headers.put("operation", "setAppVersion");
            RetrofitService service = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);

            // Reads the versionName of this app's own package; flags 0 asks for no extra package
            // details, and a null name throws from the check below.
            String versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
            Intrinsics.checkNotNullExpressionValue(versionName, "version");
            Call<BaseResultModel> call = service.postSetAppVersion(headers, versionName);
            // A null call from the service skips the request without notifying anyone.
            if (call != null) {
                Callback<BaseResultModel> callback = new Callback<BaseResultModel>() {
                    @Override
                    public void onFailure(Call<BaseResultModel> call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                        t.getMessage();
                    }

                    @Override
                    public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        if (response.isSuccessful()) {
                            BaseResultModel body = response.body();
                            Intrinsics.checkNotNull(body);
                            // The view shows the server's message only when the status code equals
                            // "30006"; TextUtils.equals also accepts a null code without throwing.
                            if (TextUtils.equals(body.getResponseStatus().getCode(), "30006")) {
                                AgentView agentView = AgentPresenterImpl.this.getView();
                                BaseResultModel result = response.body();
                                // The body is read a second time; a null status at this point
                                // throws from checkNotNull before the view is called.
                                ResponseStatus status = result != null ? result.getResponseStatus() : null;
                                Intrinsics.checkNotNull(status);
                                agentView.showMessage(status.getMessage());
                            }
                        }

                    }
                };
                call.enqueue(callback);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }


    @Override
    public void loadPopup() {
        // There is no try block here, so exceptions from header building or client creation reach
        // the caller.
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(this.context);
        headers.put("operation", "getPopup");
        RetrofitService service = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        Call<GetPopupModel> call = service.callGetPopup(headers);
        if (call != null) {
            Callback<GetPopupModel> callback = new Callback<GetPopupModel>() {
                @Override
                public void onFailure(Call<GetPopupModel> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    t.getMessage();
                }

                @Override
                public void onResponse(Call<GetPopupModel> call, Response<GetPopupModel> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Retrofit returns a null body for unsuccessful responses, so these null
                    // checks also cover HTTP errors; the popup is shown only when both the body
                    // and its result are present.
                    GetPopupModel popup = response.body();
                    if (popup != null) {
                        GetPopupModel.Result result = popup.getResult();
                        if (result != null) {
                            AgentPresenterImpl.this.getView().showPopup(result);
                        }
                    }

                }
            };
            call.enqueue(callback);
        }

    }


    /**
     * Used by the callbacks to reach the view stored at construction.
     */
    public final AgentView getView() {
        return this.view;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final Context context;

    public final AgentView view;
}
