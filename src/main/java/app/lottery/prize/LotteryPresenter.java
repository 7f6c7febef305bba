/*
 * Talks to the backend for the lottery prize screen and reports each outcome to a
 * LotteryPrizeView. The two requests run one after the other, driven by the view. checkAnnounce
 * first asks whether results are announced and always answers with onAnnounceChecked. The shown
 * fragment calls fetchLotteryResult only on a true answer. That call asks for today's result and
 * ends in exactly one view callback: onYoutubeLinkReceived, forceLogout or onError. Each call
 * builds its own Retrofit service and header map from the stored context.
 */
package app.lottery.prize;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import kotlin.jvm.internal.Intrinsics;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.AnnounceLotteryModel;
import lottery.GetLotteryResultModel;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LotteryPresenter {
    /**
     * Used to build the Retrofit client and request headers, and to read the generic error string.
     */
    public final Context mContext;
    /**
     * Receives every outcome; the callbacks reach it on whatever thread Retrofit delivers them.
     */
    public final LotteryPrizeView mViewModel;
    
    public LotteryPresenter(Context context, LotteryPrizeView viewModel) {
        this.mContext = context;
        this.mViewModel = viewModel;
    }
    
    public final Context getContext() {
        return this.mContext;
    }

    public final LotteryPrizeView getViewModel() {
        return this.mViewModel;
    }
    
    public void checkAnnounce() {
        // A fresh service is created on each call; nothing is cached between requests.
        final RetrofitService retrofitService = ApiClient.factory.createRetrofit(this.mContext).create(RetrofitService.class);
        try {
            final HashMap<String, String> headerMap = RequestHeaders.factory.buildHeaders(this.mContext);
            // The "operation" header is the only thing that tells this request apart from
            // getLotteryResult on the same header set.
            headerMap.put("operation", "checkAnnounce");
            retrofitService.getCheckAnnounceLottery(headerMap).enqueue(new Callback<AnnounceLotteryModel>() {
                public void onFailure(final Call<AnnounceLotteryModel> call, final Throwable t) {
                    // Any transport failure counts as "not announced", so the live banner gets
                    // hidden rather than left in an unknown state.
                    LotteryPresenter.this.getViewModel().onAnnounceChecked(false);
                }
                
                public void onResponse(final Call<AnnounceLotteryModel> call, final Response<AnnounceLotteryModel> response) {
                    LotteryPrizeView lotteryPrizeView;
                    if (response.isSuccessful()) {
                        final AnnounceLotteryModel body = response.body();
                        Intrinsics.checkNotNull(body);
                        // Only response code "00000" is trusted; then result status 1 gives true
                        // and any other status gives false.
                        if (body.getResponseStatus().getCode().equals("00000")) {
                            lotteryPrizeView = LotteryPresenter.this.getViewModel();
                            final AnnounceLotteryModel body2 = response.body();
                            Intrinsics.checkNotNull(body2);
                            lotteryPrizeView.onAnnounceChecked(body2.getResult().getStatus() == 1);
                            return;
                        }
                        // A successful HTTP reply with any other code ends in the shared false
                        // call below, the same as a failed HTTP reply.
                        lotteryPrizeView = LotteryPresenter.this.getViewModel();
                    }
                    else {
                        lotteryPrizeView = LotteryPresenter.this.getViewModel();
                    }
                    lotteryPrizeView.onAnnounceChecked(false);
                }
            });
        }
        catch (Exception ex) {
            // Reached only if building the client, headers or call throws before enqueueing; the
            // view still gets its one answer.
            this.mViewModel.onAnnounceChecked(false);
        }
    }
    
    public void fetchLotteryResult() {
        // The callback is built first and enqueued at the end of the try block below.
        final Callback<GetLotteryResultModel> callback = new Callback<GetLotteryResultModel>() {
            public void onFailure(final Call<GetLotteryResultModel> call, final Throwable t) {
                final LotteryPrizeView viewModel = LotteryPresenter.this.getViewModel();
                // Transport failure reports the localized generic message with an empty code.
                final String string = LotteryPresenter.this.getContext().getString(R.string.error_message);
                viewModel.onError(string, "");
            }
            
            public void onResponse(final Call<GetLotteryResultModel> call, final Response<GetLotteryResultModel> response) {
                // A missing body or responseStatus skips every branch and falls through to the
                // generic error at the end.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    // The order of checks matters: a successful reply with code "10011" goes to
                    // forceLogout with the server's message before any other code is looked at.
                    if (!response.isSuccessful() || !TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                            // Code "00000" hands the whole result object to the view, which reads
                            // the YouTube URL from it.
                            LotteryPresenter.this.getViewModel().onYoutubeLinkReceived(response.body().getResult());
                            return;
                        }
                        final GetLotteryResultModel body = response.body();
                        Intrinsics.checkNotNull(body);
                        if (body.getResponseStatus() != null) {
                            final LotteryPrizeView viewModel = LotteryPresenter.this.getViewModel();
                            final GetLotteryResultModel body2 = response.body();
                            Intrinsics.checkNotNull(body2);
                            final String message = body2.getResponseStatus().getMessage();
                            final GetLotteryResultModel body3 = response.body();
                            Intrinsics.checkNotNull(body3);
                            // Any other code passes the server's own message and code to onError,
                            // e.g. code "20001" arrives as onError(message, "20001").
                            viewModel.onError(message, body3.getResponseStatus().getCode());
                            return;
                        }
                    }
                    else {
                        final LotteryPrizeView viewModel2 = LotteryPresenter.this.getViewModel();
                        final GetLotteryResultModel body4 = response.body();
                        Intrinsics.checkNotNull(body4);
                        viewModel2.forceLogout(body4.getResponseStatus().getMessage());
                        return;
                    }
                }
                final LotteryPrizeView viewModel3 = LotteryPresenter.this.getViewModel();
                final String string = LotteryPresenter.this.getContext().getString(R.string.error_message);
                viewModel3.onError(string, "");
            }
        };
        final RetrofitService retrofitService = ApiClient.factory.createRetrofit(this.mContext).create(RetrofitService.class);
        try {
            // The request always asks for the device's current date, not a date picked in the UI.
            final Calendar instance = Calendar.getInstance();
            final HashMap<String, String> headerMap = RequestHeaders.factory.buildHeaders(this.mContext);
            headerMap.put("operation", "getLotteryResult");
            String format = "%02d";
            // Day and month are zero-padded to two digits, and the month is shifted from
            // Calendar's 0-based value. For 5 March 2024 the request sends "05", "03" and "2024".
            final String format2 = String.format(format, Arrays.copyOf(new Object[] { instance.get(Calendar.DAY_OF_MONTH) }, 1));
            final String format3 = String.format(format, Arrays.copyOf(new Object[] { instance.get(Calendar.MONTH) + 1 }, 1));
            retrofitService.postGetLotteryResult(headerMap, format2, format3, String.valueOf(instance.get(Calendar.YEAR))).enqueue(callback);
        }
        catch (Exception ex) {
            // A failure while building the request reports the generic error, so the loading view
            // is still hidden.
            ex.printStackTrace();
            final LotteryPrizeView mViewModel = this.mViewModel;
            final String string = this.mContext.getString(R.string.error_message);
            mViewModel.onError(string, "");
        }
    }
}
