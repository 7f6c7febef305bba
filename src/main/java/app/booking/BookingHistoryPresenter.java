/*
 * Loads a page of booking history from the server and routes the outcome to a BookingHistoryView.
 * fetchBookingHistory builds a Retrofit service and a header map from the stored context, tags the
 * headers with an operation name and enqueues the request. The callback then calls exactly one
 * view method: forceLogout, showBookingHistory, or onError. onError gets either the server's own
 * message and code, or a localized generic message with an empty code.
 */
package app.booking;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.ReserveHistoryListModel;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the context used for the service, the headers and the strings, plus the view that receives
 * every outcome. The callbacks read both after fetchBookingHistory has already returned.
 */
public final class BookingHistoryPresenter {
    public Context context;
    public BookingHistoryView view;

    public BookingHistoryPresenter(Context mContext, BookingHistoryView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }

    public final Context getContext() { return this.context; }

    public final BookingHistoryView getView() { return this.view; }

    /**
     * page and count are sent as request arguments. The callback also captures count and hands it
     * to the view unchanged.
     */
    public void fetchBookingHistory(final int page, final int count) {
        RetrofitService retrofitService = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        HashMap<String, String> hashMap = RequestHeaders.factory.buildHeaders(this.context);
        // The header map from RequestHeaders is extended with an operation entry naming this call.
        hashMap.put("operation", "getBookingHistory");
        retrofitService.postGetReserveHistoryList(hashMap, page, count).enqueue(new Callback<ReserveHistoryListModel>() {
            @Override
            public void onFailure(Call<ReserveHistoryListModel> call, Throwable t) {
                // Transport failures carry no server status, so the view gets the localized
                // generic message with an empty code.
                BookingHistoryPresenter.this.getView().onError(
                        BookingHistoryPresenter.this.getContext().getString(R.string.error_message), "");
            }

            @Override
            public void onResponse(Call<ReserveHistoryListModel> call, Response<ReserveHistoryListModel> response) {
                // A missing body or status is handled like a failure. The codes are compared only
                // when both are present, and 10011 is checked before the success codes.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        BookingHistoryPresenter.this.getView().forceLogout(response.body().getResponseStatus().getMessage());
                    } else if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                        // 00000 and 80001 take the same path. The second argument is the count the
                        // caller passed, not a figure read from the response.
                        BookingHistoryPresenter.this.getView().showBookingHistory(
                                response.body().getResult(), count);
                    } else if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "80001")) {
                        BookingHistoryPresenter.this.getView().showBookingHistory(
                                response.body().getResult(), count);
                    } else if (response.body().getResponseStatus() != null) {
                        // Any other code reported by the server passes its message and code to the
                        // view as they are.
                        BookingHistoryView view = BookingHistoryPresenter.this.getView();
                        String message = response.body().getResponseStatus().getMessage();
                        String code = response.body().getResponseStatus().getCode();
                        view.onError(message, code);
                    } else {
                        BookingHistoryPresenter.this.getView().onError(
                                BookingHistoryPresenter.this.getContext().getString(R.string.error_message), "");
                    }
                } else {
                    BookingHistoryPresenter.this.getView().onError(
                            BookingHistoryPresenter.this.getContext().getString(R.string.error_message), "");
                }
            }
        });
    }
}
