/*
 * Sends the notice on/off switch to the server and fetches its current value, reporting each
 * outcome to a NoticeView. Both methods build a Retrofit service and header map from the stored
 * context, tag the map with an operation name, enqueue the call, and handle the reply the same
 * way. Server code 10011 forces logout and 00000 is success. Any other code that comes with a
 * status becomes an error carrying the server's message and code. A missing body or status, or a
 * transport failure, becomes the generic error string with an empty code.
 */
package app.notice;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.model.BaseView;
import app.api.model.NotiSettingResponse;
import app.api.model.BaseResultModel;

public final class NoticePresenterImpl implements NoticePresenter{
    
    /**
     * Used to build the service and headers, to read ANDROID_ID, and by the callbacks to load the
     * generic error string.
     */
    public final Context context;
    
    /**
     * Receives every outcome of both requests; the callbacks reach it after the request completes,
     * not during the method call.
     */
    public final NoticeView view;
    
    public NoticePresenterImpl(Context mContext, NoticeView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }

    public final NoticeView getView() {
        return this.view;
    }
    
    @Override
    public void switchNotice(int noticeFlag) {
        // The service is created anew on each request; this class keeps no reference to it between
        // calls.
        RetrofitService api = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> map = RequestHeaders.factory.buildHeaders(context);
        // Adds the operation name to the map returned by buildHeaders; the switch uses
        // noticeSwitch and the load uses noticeSwitchGet.
        map.put("operation", "noticeSwitch");
        // The device's ANDROID_ID, read through the application context, is sent alongside the
        // flag.
        String deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<BaseResultModel> call = api.postUpdateNotiSetting(map, noticeFlag, deviceId);
        // Throws a NullPointerException at once if the service method returned no call, before
        // anything is enqueued.
        Intrinsics.checkNotNull(call);
        // enqueue returns immediately; the outcome reaches the view only through one of the two
        // callbacks below.
        call.enqueue(new Callback<BaseResultModel>() {
            @Override
            public void onFailure(Call<BaseResultModel> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                final BaseView baseView = view;
                String string = NoticePresenterImpl.this.getContext().getString(R.string.error_message);
                Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                baseView.onError(string, "");
            }

            @Override
            public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Both body and responseStatus must be present before any code is read; Retrofit
                // leaves body() null for non-2xx responses, so those fall through to the generic
                // error at the end.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (response.isSuccessful()) {
                        BaseResultModel body = response.body();
                        Intrinsics.checkNotNull(body);
                        BaseResultModel resultModel = body;
                        // Code 10011 is checked first and returns, so it forces logout with the
                        // server's message instead of being reported as an error.
                        if (TextUtils.equals(resultModel.getResponseStatus().getCode(), "10011")) {
                            final BaseView baseView = view;
                            BaseResultModel resultModel2 = response.body();
                            Intrinsics.checkNotNull(resultModel2);
                            baseView.forceLogout(resultModel2.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        BaseResultModel body2 = response.body();
                        Intrinsics.checkNotNull(body2);
                        BaseResultModel resultModel3 = body2;
                        // Code 00000 is the only success outcome and returns before the error
                        // branch is reached.
                        if (TextUtils.equals(resultModel3.getResponseStatus().getCode(), "00000")) {
                            getView().onSuccess();
                            return;
                        }
                    }
                    BaseResultModel body3 = response.body();
                    Intrinsics.checkNotNull(body3);
                    BaseResultModel resultModel4 = body3;
                    // Any other code lands here; for example code 20001 with message Busy becomes
                    // onError("Busy", "20001").
                    if (resultModel4.getResponseStatus() != null) {
                        final BaseView baseView2 = view;
                        BaseResultModel resultModel5 = response.body();
                        Intrinsics.checkNotNull(resultModel5);
                        String message = resultModel5.getResponseStatus().getMessage();
                        BaseResultModel resultModel6 = response.body();
                        Intrinsics.checkNotNull(resultModel6);
                        baseView2.onError(message, resultModel6.getResponseStatus().getCode());
                        return;
                    }
                }
                // Reached when the body or its status is missing; reports the generic error string
                // with an empty code, as onFailure does.
                BaseView baseView = view;
                String string = NoticePresenterImpl.this.getContext().getString(R.string.error_message);
                Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                baseView.onError(string, "");
            }
        });
    }

    @Override
    public void loadNotiSetting() {
        RetrofitService api = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> map = RequestHeaders.factory.buildHeaders(context);
        map.put("operation", "noticeSwitchGet");
        Call<NotiSettingResponse> call = api.postGetNotiSetting(map);
        Intrinsics.checkNotNull(call);
        call.enqueue(new Callback<NotiSettingResponse>() {
            @Override
            public void onFailure(Call<NotiSettingResponse> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                final BaseView baseView = view;
                String string = NoticePresenterImpl.this.getContext().getString(R.string.error_message);
                Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                baseView.onError(string, "");
            }

            @Override
            public void onResponse(Call<NotiSettingResponse> call, Response<NotiSettingResponse> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (response.isSuccessful()) {
                        NotiSettingResponse body = response.body();
                        Intrinsics.checkNotNull(body);
                        NotiSettingResponse notiResponse = body;
                        if (TextUtils.equals(notiResponse.getResponseStatus().getCode(), "10011")) {
                            final BaseView baseView = view;
                            NotiSettingResponse notiResponse2 = response.body();
                            Intrinsics.checkNotNull(notiResponse2);
                            baseView.forceLogout(notiResponse2.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        NotiSettingResponse body2 = response.body();
                        Intrinsics.checkNotNull(body2);
                        NotiSettingResponse notiResponse3 = body2;
                        if (TextUtils.equals(notiResponse3.getResponseStatus().getCode(), "00000")) {
                            NoticeView noticeView = view;
                            NotiSettingResponse notiResponse4 = response.body();
                            Intrinsics.checkNotNull(notiResponse4);
                            // On 00000 the parsed result object is handed to the view for display.
                            noticeView.showNotiSetting(notiResponse4.getResult());
                            return;
                        }
                    }
                    NotiSettingResponse body3 = response.body();
                    Intrinsics.checkNotNull(body3);
                    NotiSettingResponse notiResponse5 = body3;
                    if (notiResponse5.getResponseStatus() != null) {
                        final BaseView baseView2 = view;
                        NotiSettingResponse notiResponse6 = response.body();
                        Intrinsics.checkNotNull(notiResponse6);
                        String message = notiResponse6.getResponseStatus().getMessage();
                        NotiSettingResponse notiResponse7 = response.body();
                        Intrinsics.checkNotNull(notiResponse7);
                        baseView2.onError(message, notiResponse7.getResponseStatus().getCode());
                        return;
                    }
                }
                BaseView baseView = view;
                String string = NoticePresenterImpl.this.getContext().getString(R.string.error_message);
                Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                baseView.onError(string, "");
            }
        });
    }

    /**
     * Read by the anonymous callbacks to load the error string.
     */
    public final Context getContext() {
        return this.context;
    }
}
