/*
 * Loads one booking-history detail over Retrofit and reports the outcome to a ReserveDetailView.
 * fetchReserveDetail builds the shared request headers, adds the operation name and enqueues the
 * call; the callback then sorts the reply into forced logout, success, server error or a generic
 * error. Results reach the view through callbacks, never as a return value.
 */
package booking;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.ReserveHistoryDetailModel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReserveDetailPresenter {
    public Context mContext;
    public ReserveDetailView view;

    public ReserveDetailPresenter(Context mContext, ReserveDetailView mViewModel) {
        this.mContext = mContext;
        this.view = mViewModel;
    }

    public void fetchReserveDetail(String periodDate, String groupId, int period) {
        // A fresh Retrofit service is created on every fetch from the stored context.
        RetrofitService retrofit = (RetrofitService) ApiClient.factory.createRetrofit(mContext).create(RetrofitService.class);
        HashMap headerMap = RequestHeaders.factory.buildHeaders(mContext);
        headerMap.put("operation", "getBookingHistoryDetail");

        retrofit.postGetReserveDetail(headerMap, periodDate, groupId, period).enqueue(new Callback<ReserveHistoryDetailModel>() {
            // Network or conversion failures show the localised generic message with an empty
            // code.
            public void onFailure(Call<ReserveHistoryDetailModel> call, Throwable t) {
                view.onError(mContext.getString(R.string.error_message), "");
            }

            public void onResponse(Call<ReserveHistoryDetailModel> call, Response<ReserveHistoryDetailModel> response) {
                if (response.body() != null) {
                    ReserveHistoryDetailModel body;
                    if (response.isSuccessful()) {
                        body = response.body();
                        // Code "10011" is checked before the success code and sends the server's
                        // message to forceLogout instead of showing data.
                        if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                            String message = response.body().getResponseStatus().getMessage();
                            view.forceLogout(message);
                            return;
                        }
                    }

                    if (response.isSuccessful()) {
                        body = response.body();
                        // Only "00000" counts as success and passes the result to
                        // showBookingDetail.
                        if (body.getResponseStatus() != null && TextUtils.equals(body.getResponseStatus().getCode(), "00000")) {
                            view.showBookingDetail(response.body().getResult());
                            return;
                        }
                    }

                    // Reached when the body has a status other than the two handled codes; the
                    // server's own message and code go to onError.
                    body = response.body();
                    if (body.getResponseStatus() != null) {
                        body = response.body();
                        String message = body.getResponseStatus().getMessage();
                        body = response.body();
                        view.onError(message, body.getResponseStatus().getCode());
                        return;
                    }
                }

                // Fallback when there is no body or the body has no status.
                view.onError(mContext.getString(R.string.error_message), "");
            }
        });
    }

    public final Context getContext() {
        return this.mContext;
    }

    public final ReserveDetailView getView() {
        return this.view;
    }
}
