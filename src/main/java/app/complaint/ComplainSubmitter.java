/*
 * Sends a complaint to the server through a Retrofit service built by ApiClient and reports the
 * outcome to a ComplainSaveView. The request is asynchronous, so saveComplain returns at once. The
 * callback later calls exactly one view method: forceLogout, onSaveSuccess, onError or
 * onSavedOffline. When the call fails without a usable reply, the complaint body is written to
 * OfflineComplainStore so it can be kept for later.
 */
package app.complaint;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.BaseResultModel;

import app.complain2.SaveComplainBody;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import app.offline.OfflineComplainStore;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ComplainSubmitter implements ComplainSaver {

    public final Context context;
    public final ComplainSaveView view;

    /**
     * Both references are held for the life of the submitter and read from the callback, so the
     * context must still be usable when the reply arrives.
     */
    public ComplainSubmitter(Context mContext, ComplainSaveView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }


    @Override
    public void saveComplain(final SaveComplainBody saveComplainBody) {

        // The service is built anew on each save from the context's Retrofit client.
        RetrofitService retrofitService = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);

        // The common headers get an operation entry naming this action before the call is made.
        HashMap<String, String> mapHeader = RequestHeaders.factory.buildHeaders(context);
        mapHeader.put("operation", "saveComplainData");

        Call<BaseResultModel> call = retrofitService.saveComplainData(mapHeader, saveComplainBody);
        call.enqueue(new Callback<BaseResultModel>() {
            @Override
            public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {

                // Status code 10011 ends the session
                if (response.body() != null && response.body().getResponseStatus() != null &&
                        response.isSuccessful() &&
                        TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {

                    // Returning here keeps a logout reply from also reaching the error branch
                    // below.
                    getView().forceLogout(response.body().getResponseStatus().getMessage());
                    return;
                }
                if (response.body() != null && response.body().getResponseStatus() != null && response.isSuccessful() &&
                        TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {

                    // Returning here keeps a success reply from also reaching the error branch
                    // below.
                    getView().onSaveSuccess(response.body().getResponseStatus().getMessage());
                    return;
                }

                // Any body with a status shows the server's message and code, even for a
                // successful reply with an unknown code. A missing body or status gets the generic error.
                if (response.body() != null && response.body().getResponseStatus() != null &&
                        (StringsKt.equals(response.body().getResponseStatus().getCode(), "00007", true) ||
                                response.body().getResponseStatus() != null)) {

                    getView().onError(response.body().getResponseStatus().getMessage(),
                            response.body().getResponseStatus().getCode());
                } else
                    getView().onError(getContext().getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(Call<BaseResultModel> call, Throwable t) {
                // Keep the complaint locally when the request could not be sent
                new OfflineComplainStore().saveComplainOffline(getContext(), saveComplainBody);
                // The view gets a fixed offline message rather than the throwable's text, because
                // the complaint has just been stored locally.
                getView().onSavedOffline(getContext().getString(R.string.error_message_offline_complain));
            }
        });
    }


    /**
     * The callback uses these getters to reach the context and view held by this submitter.
     */
    public final Context getContext() {
        return this.context;
    }

    public final ComplainSaveView getView() {
        return this.view;
    }
}
