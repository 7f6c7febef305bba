/*
 * Fetches lottery lists through the getMyLottery operation and deletes entries, reporting each
 * outcome to a MyLotteryView. Every public request method builds a Retrofit service and auth
 * headers from the stored context, tags the headers with an operation name, enqueues one call and
 * returns; its callback later makes one view call chosen by the response status code. Both load
 * methods hand the view the paging arguments they were called with, plus a firstPage flag taken
 * from whether lastDate is empty, so the view holds what it needs for the next request. Code
 * "80001" on a load counts as an empty result rather than an error.
 */
package app.lottery.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.lottery.model.LotteryResponse;
import app.lottery.model.LotteryResponse.LotteryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.api.ApiClient;
import app.api.RequestHeaders;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.model.BaseResultModel;

public final class MyLotteryPresenter {

    /**
     * Used to build the Retrofit client and headers for each call and to read the generic error
     * string; final, so it is held for the presenter's lifetime.
     */
    public final Context context;
    public final MyLotteryView view;

    public MyLotteryPresenter(Context context, MyLotteryView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * lastDate must not be null, since the callback calls length() on it; an empty string marks
     * the first page. The arguments as given, not the adjusted page, are forwarded to
     * showLotteries.
     */
    public void loadLotteries(String number, int count, int offset, int limit, int cursorId,int page, int size, String lastDate) {
        Call<LotteryResponse> call;
        final RetrofitService retrofit = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        final HashMap<String, String> authorization = RequestHeaders.factory.buildHeaders(context);
        authorization.put("operation", "getMyLottery");
        // All three paging values at zero selects the shorter overload that sends no cursor, page
        // or size; otherwise page is sent one higher, e.g. page 0 with cursorId 42 requests page 1
        // while the view still receives page 0.
        if (cursorId == 0 && page==0 && size ==0) {
            call = retrofit.postGetMyLottery(authorization, number, count, offset, limit, lastDate);
        } else {
            call = retrofit.postGetMyLottery(authorization, number, count, offset, limit, cursorId, page+1, size, lastDate);
        }
        call.enqueue(new Callback<LotteryResponse>() {

            @Override
            public void onFailure(@NotNull Call<LotteryResponse> call, @NotNull Throwable t) {
                view.onError(context.getString(R.string.error_message), "");
            }

            @Override
            public void onResponse(@NotNull Call<LotteryResponse> call, @NotNull Response<LotteryResponse> response) {
                // No body or no status object goes straight to the generic error, skipping every
                // code check.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    // Code "10011" on a successful HTTP response wins over every other code and
                    // ends the session through forceLogout.
                    if (response.isSuccessful() && TextUtils.equals(Objects.requireNonNull(response.body()).getResponseStatus().getCode(), "10011")) {
                        view.forceLogout(Objects.requireNonNull(response.body()).getResponseStatus().getMessage());
                    } else {
                        if (response.isSuccessful() && TextUtils.equals(Objects.requireNonNull(response.body()).getResponseStatus().getCode(), "00000")) {
                            LotteryResponse body = response.body();
                            // The list is passed on as returned, without any checks.
                            ArrayList<LotteryItem> result = Objects.requireNonNull(body).getResult();
                            // An empty lastDate gives the view firstPage true; any other date
                            // gives false.
                            if (lastDate.length() == 0) {
                                view.showLotteries(result,true, number, count, offset ,limit , cursorId, page, size, lastDate);
                            } else {
                                view.showLotteries(result,false, number, count, offset ,limit , cursorId, page, size, lastDate);
                            }
                        } else {
                            // Code "80001" is reported as a load with a null list rather than an
                            // error, using the same firstPage rule, and return skips the error
                            // checks below.
                            if (Objects.requireNonNull(response.body()).getResponseStatus().getCode().equals("80001")) {
                                if (lastDate.length() == 0) {
                                    view.showLotteries(null,true, number, count, offset ,limit , cursorId, page, size, lastDate);
                                } else {
                                    view.showLotteries(null,false, number, count, offset ,limit , cursorId, page, size, lastDate);
                                }
                                return;
                            }
                            // "00007" is matched ignoring case and passes the server's message and
                            // code through; any other code falls to the generic localized message
                            // with an empty code.
                            if ("00007".equalsIgnoreCase(Objects.requireNonNull(response.body()).getResponseStatus().getCode()) || response.body().getResponseStatus() == null) {
                                view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                            } else {
                                view.onError(context.getString(R.string.error_message), "");
                            }
                        }
                    }
                } else {
                    view.onError(context.getString(R.string.error_message), "");
                }
            }
        });
    }

    /**
     * Loads without a number or paging cursor, through the three-argument overload. The callback
     * fills the view's number with "", its offset, cursorId, page and size with 0, and puts this
     * method's offset in the limit slot: loadFirstLotteries(20, 10, "") yields
     * showLotteries(result, true, "", 20, 0, 10, 0, 0, 0, "").
     */
    public void loadFirstLotteries(int count, int offset, String lastDate) {
        Call<LotteryResponse> call;
        final RetrofitService retrofit = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        final HashMap<String, String> authorization = RequestHeaders.factory.buildHeaders(context);
        authorization.put("operation", "getMyLottery");
        call = retrofit.postGetMyLottery(authorization, count, offset, lastDate);
        call.enqueue(new Callback<LotteryResponse>() {

            @Override
            public void onFailure(@NotNull Call<LotteryResponse> call, @NotNull Throwable t) {
                view.onError(context.getString(R.string.error_message), "");
            }

            @Override
            public void onResponse(@NotNull Call<LotteryResponse> call, @NotNull Response<LotteryResponse> response) {
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (response.isSuccessful() && TextUtils.equals(Objects.requireNonNull(response.body()).getResponseStatus().getCode(), "10011")) {
                        view.forceLogout(Objects.requireNonNull(response.body()).getResponseStatus().getMessage());
                    } else {
                        if (response.isSuccessful() && TextUtils.equals(Objects.requireNonNull(response.body()).getResponseStatus().getCode(), "00000")) {
                            LotteryResponse body = response.body();
                            ArrayList<LotteryItem> result = Objects.requireNonNull(body).getResult();
                            if (lastDate.length() == 0) {
                                view.showLotteries(result,true, "", count, 0 ,offset , 0, 0, 0, lastDate);
                            } else {
                                view.showLotteries(result,false, "", count, 0 ,offset , 0, 0, 0, lastDate);
                            }
                        } else {
                            // Same status handling as loadLotteries except that "00007" is tested
                            // before "80001", which gives the same outcome since no code can match
                            // both.
                            if ("00007".equalsIgnoreCase(Objects.requireNonNull(response.body()).getResponseStatus().getCode())) {
                                view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                            } else if (Objects.requireNonNull(response.body()).getResponseStatus().getCode().equals("80001")) {
                                if (lastDate.length() == 0) {
                                    view.showLotteries(null,true, "", count, 0 ,offset , 0, 0, 0, lastDate);
                                } else {
                                    view.showLotteries(null,false, "", count, 0 ,offset , 0, 0, 0, lastDate);
                                }
                                return;
                            } else if (response.body().getResponseStatus() == null) {
                                view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                            } else {
                                view.onError(context.getString(R.string.error_message), "");
                            }
                        }
                    }
                } else {
                    view.onError(context.getString(R.string.error_message), "");
                }
            }
        });
    }


    /**
     * Same request and status handling as DeleteLotteryPresenter.deleteLottery, with the outcome
     * reported through this presenter's MyLotteryView.
     */
    public void deleteLottery(String id) {
        final RetrofitService retrofit = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        final HashMap<String, String> authorization = RequestHeaders.factory.buildHeaders(context);
        authorization.put("operation", "deleteMyLottery");
        Call<BaseResultModel> call = retrofit.postDeleteMyLottery(authorization, id);
        call.enqueue(new Callback<BaseResultModel>() {

            @Override
            public void onFailure(@NotNull Call<BaseResultModel> call, @NotNull Throwable t) {
                view.onError(context.getString(R.string.error_message), "");
            }

            @Override
            public void onResponse(@NotNull Call<BaseResultModel> call, @NotNull Response<BaseResultModel> response) {
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (response.isSuccessful() && TextUtils.equals(Objects.requireNonNull(response.body()).getResponseStatus().getCode(), "10011")) {
                        view.forceLogout(Objects.requireNonNull(response.body()).getResponseStatus().getMessage());
                    } else {
                        if (response.isSuccessful() && TextUtils.equals(Objects.requireNonNull(response.body()).getResponseStatus().getCode(), "00000")) {
                            // Only "00000" reaches here and it always passes true; every other
                            // outcome goes to onError or forceLogout.
                            view.showDeleteResult(true, Objects.requireNonNull(response.body()).getResponseStatus().getMessage());
                        } else {
                            // "00007" passes the server's message and code through; any other code
                            // gets the generic message.
                            if ("00007".equalsIgnoreCase(Objects.requireNonNull(response.body()).getResponseStatus().getCode()) || response.body().getResponseStatus() == null) {
                                view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                            } else {
                                view.onError(context.getString(R.string.error_message), "");
                            }
                        }
                    }
                } else {
                    view.onError(context.getString(R.string.error_message), "");
                }
            }
        });
    }

    public final Context getContext() {
        return context;
    }

    public final MyLotteryView getView() {
        return view;
    }
}
