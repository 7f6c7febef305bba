/*
 * Loads the data used to reserve a lottery and submits a reservation, passing the results to a
 * ReservingView. Both methods build a Retrofit service, take a base parameter map from
 * RequestHeaders, add an operation entry and enqueue an asynchronous call. Each callback tests for
 * 10011 first, which leads to forceLogout, then for 00000, which leads to showReservingData or
 * showRefCode. Any other code goes to onError with the server's message and code. A missing body,
 * a transport failure or an exception while building the call shows the localized error_message
 * with an empty code.
 */
package app.reservation;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.BaseView;
import app.booking.model.BookingDetailResult;
import app.booking.model.GetLotteryReservingData;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReservingPresenterImpl implements ReservingPresenter {

    /**
     * Used to build the service and header map, and to look up error_message.
     */
    public final Context context;
    /**
     * Receives every outcome of both requests.
     */
    public final ReservingView view;

    public ReservingPresenterImpl(Context mContext, ReservingView mViewModel) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mViewModel, "mViewModel");
        this.context = mContext;
        this.view = mViewModel;
    }

    @Override
    public void loadReservingData() {
        // Created outside the try block, so a failure while creating it goes to the caller instead
        // of reaching onError.
        RetrofitService service = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        try {
            HashMap<String, String> params = RequestHeaders.factory.buildHeaders(this.context);
            params.put("operation", "checkLotteryReservingStatus");
            service.getLotteryReservingData(params).enqueue(new Callback<GetLotteryReservingData>() {
                @Override
                public void onFailure(Call<GetLotteryReservingData> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    BaseView baseView = getView();
                    String string = getContext().getString(R.string.error_message);
                    Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                    baseView.onError(string, "");
                }

                @Override
                public void onResponse(Call<GetLotteryReservingData> call, Response<GetLotteryReservingData> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        GetLotteryReservingData body = response.body();
                        // Throws if a successful response has no body, so the null-body branch
                        // below handles only unsuccessful responses, whose body Retrofit leaves
                        // null.
                        Intrinsics.checkNotNull(body);
                        // Tested before 00000 and returns on a match, so a forced logout never
                        // also shows data.
                        if (TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                            BaseView baseView = getView();
                            GetLotteryReservingData body2 = response.body();
                            Intrinsics.checkNotNull(body2);
                            baseView.forceLogout(body2.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        GetLotteryReservingData body = response.body();
                        Intrinsics.checkNotNull(body);
                        if (body.getResponseStatus().getCode().equals("00000")) {
                            ReservingView reservingView = getView();
                            GetLotteryReservingData body2 = response.body();
                            Intrinsics.checkNotNull(body2);
                            GetLotteryReservingData.Result result = body2.getResult();
                            GetLotteryReservingData body3 = response.body();
                            Intrinsics.checkNotNull(body3);
                            reservingView.showReservingData(result, body3.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    BaseView baseView = getView();
                    GetLotteryReservingData body3 = response.body();
                    // Example: an HTTP 500 reply has no body and shows the generic message with
                    // code "". An HTTP 200 reply with an unrecognized code shows the server
                    // message and that code.
                    if (body3 == null) {
                        baseView.onError(getContext().getString(R.string.error_message), "");
                        return;
                    }
                    String message = body3.getResponseStatus().getMessage();
                    GetLotteryReservingData body4 = response.body();
                    Intrinsics.checkNotNull(body4);
                    baseView.onError(message, body4.getResponseStatus().getCode());
                }
            });
        } catch (Exception e) {
            // Catches only exceptions raised while building parameters or enqueuing; errors inside
            // the callbacks happen later and are not caught here.
            BaseView baseView = this.view;
            String string = this.context.getString(R.string.error_message);
            Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
            baseView.onError(string, "");
        }
    }

    @Override
    public void reserveLottery(int lotteryId) {
        RetrofitService service = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        try {
            HashMap<String, String> params = RequestHeaders.factory.buildHeaders(this.context);
            params.put("operation", "checkLotteryReservingStatus");
            service.callLotteryReserving(params, lotteryId).enqueue(new Callback<BookingDetailResult>() {
                @Override
                public void onFailure(Call<BookingDetailResult> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    BaseView baseView = getView();
                    String string = getContext().getString(R.string.error_message);
                    Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.error_message)");
                    baseView.onError(string, "");
                }

                @Override
                public void onResponse(Call<BookingDetailResult> call, Response<BookingDetailResult> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        BookingDetailResult body = response.body();
                        Intrinsics.checkNotNull(body);
                        // Same order as in loadReservingData: the session check comes first and
                        // returns before success is tested.
                        if (TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                            BaseView baseView = getView();
                            BookingDetailResult body2 = response.body();
                            Intrinsics.checkNotNull(body2);
                            baseView.forceLogout(body2.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        BookingDetailResult body = response.body();
                        Intrinsics.checkNotNull(body);
                        if (body.getResponseStatus().getCode().equals("00000")) {
                            ReservingView reservingView = getView();
                            BookingDetailResult body2 = response.body();
                            Intrinsics.checkNotNull(body2);
                            // getResult must not be null when the code is 00000, or reading the
                            // reference code throws inside the callback.
                            reservingView.showRefCode(body2.getResult().getRefCode());
                            return;
                        }
                    }
                    // Reached for any code besides 10011 and 00000, and for every unsuccessful
                    // response.
                    BaseView baseView = getView();
                    BookingDetailResult body3 = response.body();
                    if (body3 == null) {
                        baseView.onError(getContext().getString(R.string.error_message), "");
                        return;
                    }
                    String message = body3.getResponseStatus().getMessage();
                    BookingDetailResult body4 = response.body();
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

    public final ReservingView getView() {
        return this.view;
    }
}
