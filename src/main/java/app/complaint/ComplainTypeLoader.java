/*
 * Fetches the list of complaint types from the server and hands it to a ComplainTypeView.
 * loadComplainTypes enqueues an asynchronous request, and the callback calls exactly one view
 * method. It calls forceLogout for code 10011, showComplainTypes for 00000 and onError otherwise.
 * Unlike the complaint submitter, a failed call only reports the generic error and stores nothing.
 */
package app.complaint;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiClient;

import app.complain2.ComplainMasterDataModel;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ComplainTypeLoader {

    public final Context context;
    public final ComplainTypeView view;

    public ComplainTypeLoader(Context mContext, ComplainTypeView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }

    public void loadComplainTypes() {
        // The request goes out from the context's Retrofit client with no header map passed to
        // getComplainMasterData.
        Call<ComplainMasterDataModel> call = ApiClient.factory.createRetrofit(context).create(RetrofitService.class).getComplainMasterData();
        call.enqueue(new Callback<ComplainMasterDataModel>() {
            @Override
            public void onResponse(Call<ComplainMasterDataModel> call, Response<ComplainMasterDataModel> response) {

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

                    // The view receives the type list object taken straight from the response
                    // result.
                    getView().showComplainTypes(response.body().getResult().getTypeList());
                    return;
                }
                // The second test holds whenever a status is present, so any body with a status
                // shows the server's own message and code. This includes successful replies with
                // unknown codes. Only a missing body or status falls back to the generic message with an
                // empty code.
                if (response.body() != null && response.body().getResponseStatus() != null &&
                        (StringsKt.equals(response.body().getResponseStatus().getCode(), "00007", true) ||
                                response.body().getResponseStatus() != null)) {

                    getView().onError(response.body().getResponseStatus().getMessage(),
                            response.body().getResponseStatus().getCode());
                } else
                    getView().onError(getContext().getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(Call<ComplainMasterDataModel> call, Throwable t) {
                // Network or conversion failures show the generic message with an empty code, the
                // same shape as a reply that has no status.
                getView().onError(getContext().getString(R.string.error_message), "");
            }
        });
    }


    /**
     * The callback uses these getters to reach the context and view held by this loader.
     */
    public final Context getContext() {
        return this.context;
    }

    public final ComplainTypeView getView() {
        return this.view;
    }
}
