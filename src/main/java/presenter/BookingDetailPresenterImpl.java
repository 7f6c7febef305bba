/*
 * Sends the booking detail and cancel requests for a reference code and reports each outcome
 * through exactly one call on the view. Both request methods go through the service and headers
 * helpers, so every request builds a new Retrofit service and a new header map from the context.
 * The presenter holds only the context and view given to its constructor, so the two requests keep
 * no shared state and their replies arrive later, in their Callbacks.
 */
package presenter;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.BaseResultModel;
import app.booking.model.BookingDetailResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each reply is routed as the other booking presenters do: forced logout, then success, then the
 * server's error, then the generic error (also for a non-2xx reply, which has no body). A
 * cancelled booking reports the server's message through showErrorDialog, which closes the screen.
 */
public final class BookingDetailPresenterImpl implements BookingDetailPresenter {
    public final Context context;
    public final BookingDetailView view;

    public BookingDetailPresenterImpl(Context mContext, BookingDetailView mView) {
        this.context = mContext;
        this.view = mView;
    }

    /**
     * Creates a new RetrofitService from ApiClient's factory on every call; nothing is cached
     * between requests.
     */
    private RetrofitService service() {
        return ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
    }

    /**
     * Starts from the common header map built for the context and adds an "operation" entry naming
     * the request, "getBookingDetail" or "cancelBooking".
     */
    private HashMap<String, String> headers(String operation) {
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        headers.put("operation", operation);
        return headers;
    }

    @Override
    public void getBookingDetail(String refCode) {
        // The method returns as soon as the call is enqueued; the result reaches the view only
        // through this Callback.
        service().postGetBookLotteryDetail(headers("getBookingDetail"), refCode).enqueue(new Callback<BookingDetailResult>() {
            @Override
            public void onResponse(Call<BookingDetailResult> call, Response<BookingDetailResult> response) {
                BookingDetailResult body = response.body();
                // A code can be read only when both the body and its status exist; a body without
                // a status is treated the same as no body.
                if (body != null && body.getResponseStatus() != null) {
                    String code = body.getResponseStatus().getCode();
                    // The logout code is tested before the success code, so a reply with the
                    // logout code never reaches showBookDetail or onError.
                    if (TextUtils.equals(code, "10011")) view.forceLogout(body.getResponseStatus().getMessage());
                    else if (TextUtils.equals(code, "00000")) view.showBookDetail(body.getResult());
                    else view.onError(body.getResponseStatus().getMessage(), code);
                    // Returning here keeps the generic error below from also reaching the view
                    // after a routed reply.
                    return;
                }
                view.onError(context.getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(Call<BookingDetailResult> call, Throwable t) {
                // A failed call has no server message, so the app's generic error string is
                // reported with an empty code.
                view.onError(context.getString(R.string.error_message), "");
            }
        });
    }

    @Override
    public void cancelBooking(String refCode) {
        // Uses the same header and routing scheme as getBookingDetail; the reply carries only a
        // status, so success has no data to pass on.
        service().postCancelLotteryBooking(headers("cancelBooking"), refCode).enqueue(new Callback<BaseResultModel>() {
            @Override
            public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {
                BaseResultModel body = response.body();
                if (body != null && body.getResponseStatus() != null) {
                    String code = body.getResponseStatus().getCode();
                    if (TextUtils.equals(code, "10011")) view.forceLogout(body.getResponseStatus().getMessage());
                    else if (TextUtils.equals(code, "00000")) view.showErrorDialog(body.getResponseStatus().getMessage());
                    else view.onError(body.getResponseStatus().getMessage(), code);
                    return;
                }
                // A missing body or status gives the generic error string with an empty code, as
                // in getBookingDetail.
                view.onError(context.getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(Call<BaseResultModel> call, Throwable t) {
                view.onError(context.getString(R.string.error_message), "");
            }
        });
    }
}
