/*
 * Fetches reserved-lottery lists and the reserving status from the backend with Retrofit and
 * reports each outcome to a ReservationView. Each request builds a service from ApiClient, takes a
 * base parameter map from RequestHeaders, adds an operation name and enqueues an asynchronous
 * call. Its callback tests the response status code in a fixed order: 10011 leads to forceLogout,
 * 00000 to the matching show method, and 80001 to an empty onError where that case applies. Any
 * other code goes to onError with the server's message and code. Transport failures, unsuccessful
 * responses and exceptions while building the call report the localized error_message with an
 * empty code.
 */
package app.reservation;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.BaseView;
import app.booking.model.CheckLotteryReservingStatus;
import app.booking.model.ListBookHistoryResult;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReservationPresenterImpl implements ReservationPresenter {

    /**
     * Used to build the service and the header map, and to look up error_message; the callbacks
     * reach it through getContext.
     */
    public final Context context;
    /**
     * Receives every outcome. On Android, Retrofit delivers the enqueued callbacks on the main
     * thread by default, so the view can update UI directly.
     */
    public final ReservationView view;

    public ReservationPresenterImpl(Context mContext, ReservationView mViewModel) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mViewModel, "mViewModel");
        this.context = mContext;
        this.view = mViewModel;
    }

    @Override
    public void loadReservedLotteries(String period, int month, String refCode) {
        Intrinsics.checkNotNullParameter(period, "period");
        Intrinsics.checkNotNullParameter(refCode, "refCode");
        // Created outside the try block, so an exception here goes to the caller instead of
        // reaching onError.
        RetrofitService service = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        try {
            // The header map also carries the request parameters; the operation entry names the
            // backend action.
            HashMap<String, String> params = RequestHeaders.factory.buildHeaders(this.context);
            params.put("operation", "getReservedLotteryList");
            service.callReservedLotteryList(params, refCode, period, month, "").enqueue(new Callback<ListBookHistoryResult>() {
                @Override
                public void onFailure(Call<ListBookHistoryResult> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    BaseView baseView = getView();
                    String string = getContext().getString(R.string.error_message);
                    Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                    baseView.onError(string, "");
                }

                @Override
                public void onResponse(Call<ListBookHistoryResult> call, Response<ListBookHistoryResult> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Status 10011 ends the session
                    if (response.isSuccessful()) {
                        ListBookHistoryResult body = response.body();
                        // Throws if a successful response has no body, so the null-body branch
                        // further down is reached only by unsuccessful responses.
                        Intrinsics.checkNotNull(body);
                        if (TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                            BaseView baseView = getView();
                            ListBookHistoryResult body2 = response.body();
                            Intrinsics.checkNotNull(body2);
                            baseView.forceLogout(body2.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        ListBookHistoryResult body = response.body();
                        Intrinsics.checkNotNull(body);
                        if (body.getResponseStatus().getCode().equals("00000")) {
                            ReservationView reservationView = getView();
                            ListBookHistoryResult body2 = response.body();
                            Intrinsics.checkNotNull(body2);
                            // The request filters are passed back unchanged along with the result
                            // list.
                            reservationView.showReservedLotteries(body2.getResult(), period, month, refCode);
                            return;
                        }
                    }
                    // Status 80001 on an unfiltered request is reported without a message
                    if (response.isSuccessful()) {
                        ListBookHistoryResult body = response.body();
                        Intrinsics.checkNotNull(body);
                        // Example: period "", month 0 and refCode "" with code 80001 gives
                        // onError("", ""). The same code with month 3 falls through and gives
                        // onError with the server message and "80001".
                        if (Intrinsics.areEqual(body.getResponseStatus().getCode(), "80001") && Intrinsics.areEqual(period, "") && month == 0 && Intrinsics.areEqual(refCode, "")) {
                            getView().onError("", "");
                            return;
                        }
                    }
                    // For an unsuccessful HTTP status Retrofit leaves body null, so the generic
                    // message is shown instead of a server one.
                    BaseView baseView = getView();
                    if (response.body() == null) {
                        baseView.onError(getContext().getString(R.string.error_message), "");
                        return;
                    }
                    ListBookHistoryResult body2 = response.body();
                    // Every remaining case passes the server's message and code through unchanged,
                    // and the view decides how to show them.
                    String message = body2.getResponseStatus().getMessage();
                    ListBookHistoryResult body3 = response.body();
                    Intrinsics.checkNotNull(body3);
                    baseView.onError(message, body3.getResponseStatus().getCode());
                }
            });
        } catch (Exception e) {
            // Only catches exceptions raised while building parameters or enqueuing; the callbacks
            // run later, outside this try.
            BaseView baseView = this.view;
            String string = this.context.getString(R.string.error_message);
            Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
            baseView.onError(string, "");
        }
    }

    @Override
    public void checkReservingStatus() {
        RetrofitService service = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        try {
            HashMap<String, String> params = RequestHeaders.factory.buildHeaders(this.context);
            params.put("operation", "checkLotteryReservingStatus");
            service.callCheckLotteryReservingStatus(params).enqueue(new Callback<CheckLotteryReservingStatus>() {
                @Override
                public void onFailure(Call<CheckLotteryReservingStatus> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    BaseView baseView = getView();
                    String string = getContext().getString(R.string.error_message);
                    Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                    baseView.onError(string, "");
                }

                @Override
                public void onResponse(Call<CheckLotteryReservingStatus> call, Response<CheckLotteryReservingStatus> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        CheckLotteryReservingStatus body = response.body();
                        Intrinsics.checkNotNull(body);
                        if (TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                            BaseView baseView = getView();
                            CheckLotteryReservingStatus body2 = response.body();
                            Intrinsics.checkNotNull(body2);
                            baseView.forceLogout(body2.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        CheckLotteryReservingStatus body = response.body();
                        Intrinsics.checkNotNull(body);
                        if (Intrinsics.areEqual(body.getResponseStatus().getCode(), "80001")) {
                            getView().onError("", "");
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        CheckLotteryReservingStatus body = response.body();
                        Intrinsics.checkNotNull(body);
                        if (Intrinsics.areEqual(body.getResponseStatus().getCode(), "00000")) {
                            ReservationView reservationView = getView();
                            CheckLotteryReservingStatus body2 = response.body();
                            Intrinsics.checkNotNull(body2);
                            // Only the result part of the body reaches the view; the status
                            // message is dropped.
                            reservationView.showReservingStatus(body2.getResult());
                            return;
                        }
                    }
                    BaseView baseView = getView();
                    if (response.body() == null) {
                        baseView.onError(getContext().getString(R.string.error_message), "");
                        return;
                    }
                    CheckLotteryReservingStatus body3 = response.body();
                    String message = body3.getResponseStatus().getMessage();
                    CheckLotteryReservingStatus body4 = response.body();
                    Intrinsics.checkNotNull(body4);
                    baseView.onError(message, body4.getResponseStatus().getCode());
                }
            });
        } catch (Exception e) {
            BaseView baseView = this.view;
            String string = this.context.getString(R.string.error_message);
            Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
            baseView.onError(string, "");
        }
    }

    /**
     * Accessors the anonymous callbacks use to reach the presenter's fields.
     */
    public final Context getContext() {
        return this.context;
    }

    public final ReservationView getView() {
        return this.view;
    }
}
