/*
 * Each call builds a Retrofit service and the shared headers, and tags them with the operation
 * checkLottery. It wraps the draw date and the ticket array in one JSON body and posts it
 * asynchronously. The callback then maps the answer's status code to a single view call.
 */
package app.lanlalor;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.CheckLotteryResultModel;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the numbers of one draw to lotterycheck/number/check and reports the results, a forced
 * logout (code 10011) or an error back through the LanlaLorView.
 */
public final class LotteryCheckRequester {
    public final Context context;
    public final LanlaLorView view;

    public LotteryCheckRequester(Context context, LanlaLorView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * lottery holds one object per ticket (lottery_num, and set and period for a scanned one); the
     * draw goes as day, month (1-based) and year.
     */
    public void checkLottery(JSONArray lottery, String date, String month, String year) {
        try {
            RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
            HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
            headers.put("operation", "checkLottery");
            // The body reads {"date":day,"month":month,"year":year,"lottery":[...]}. The JSONArray
            // is nested as an array, not put in as a string.
            JSONObject body = new JSONObject().put("date", date).put("month", month).put("year", year).put("lottery", lottery);
            service.postCheckLotteryResult(headers, RequestBody.create(MediaType.parse("application/json"), body.toString()))
                    .enqueue(new Callback<CheckLotteryResultModel>() {
                @Override
                public void onResponse(Call<CheckLotteryResultModel> call, Response<CheckLotteryResultModel> response) {
                    CheckLotteryResultModel model = response.body();
                    // Retrofit leaves body null for a non-2xx answer. That case, like a missing
                    // status block, becomes the generic error with an empty code.
                    if (model == null || model.getResponseStatus() == null) {
                        view.onError(context.getString(R.string.error_message), "");
                    } else if (TextUtils.equals(model.getResponseStatus().getCode(), "10011")) {
                        // 10011 hands the server's message to forceLogout instead of showing any
                        // results.
                        view.forceLogout(model.getResponseStatus().getMessage());
                    } else if (TextUtils.equals(model.getResponseStatus().getCode(), "00000")) {
                        view.onResultsReceived(model.getResult());
                    } else {
                        // Any other code passes on the server's own message and code. The view can
                        // thus tell it from the generic error, whose code is empty.
                        view.onError(model.getResponseStatus().getMessage(), model.getResponseStatus().getCode());
                    }
                }

                @Override
                public void onFailure(Call<CheckLotteryResultModel> call, Throwable t) {
                    view.onError(context.getString(R.string.error_message), "");
                }
            });
        } catch (Exception e) {
            view.onError(context.getString(R.string.error_message), "");
        }
    }
}
