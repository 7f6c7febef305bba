/*
 * Requests a day's lottery result and passes the outcome to a ResultView. fetchResults builds a
 * Retrofit service and the shared headers from the context, adds the operation name, and enqueues
 * the call. The callback checks the status code in a fixed order: forced logout, then success,
 * then a server-supplied error, and last a generic error. A transport failure or an exception
 * during setup also reports the generic error string, with an empty code.
 */
package app.prize;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.api.ApiClient;
import app.api.RequestHeaders;

import lottery.GetLotteryResultModel;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResultPresenter implements ResultFetcher{
    public final Context context;
    public final ResultView view;

    public ResultPresenter(@NotNull Context mContext,@NotNull ResultView mViewModel) {
        context = mContext;
        view = mViewModel;
    }

    public void fetchResults(@NotNull String date,@NotNull String month,@NotNull String year){
        // A new Retrofit instance and service are built from the context on every call.
        final RetrofitService retrofitService = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);

        try {
            HashMap<String, String> reqHeader = RequestHeaders.factory.buildHeaders(context);
            // Added after buildHeaders returns, so this value replaces any "operation" entry that
            // map already holds.
            reqHeader.put("operation", "getLotteryResult");
            Call<GetLotteryResultModel> lotteryResultCall = retrofitService.postGetLotteryResult(reqHeader,date,month,year);
            lotteryResultCall.enqueue(new Callback<GetLotteryResultModel>() {
                @Override
                public void onResponse(@NotNull Call<GetLotteryResultModel> call, @NotNull Response<GetLotteryResultModel> response) {
                    // A null body skips every status check and falls through to the generic error
                    // at the end.
                    if (response.body() != null) {
                        if (response.isSuccessful() && response.body().getResponseStatus() != null) {
                            GetLotteryResultModel resultModel = response.body();
                            // The logout check runs before the success check, so code "10011"
                            // never reaches showResult or onError.
                            if (TextUtils.equals(resultModel.getResponseStatus().getCode(),
                                    "10011")) {
                                view.forceLogout((response.body()).getResponseStatus().getMessage());
                                return;
                            }
                        }

                        if (response.isSuccessful() && response.body().getResponseStatus() != null) {
                            GetLotteryResultModel resultModel = response.body();
                            if( TextUtils.equals(resultModel.getResponseStatus().getCode(),"00000")){
                                GetLotteryResultModel responseModel = response.body();
                                GetLotteryResultModel.Result result = responseModel.getResult();

                                // A success status with no data shows the empty state rather than
                                // an error.
                                if(result.getData() != null){
                                    view.showResult(response.body().getResult());
                                }else{
                                    view.showEmpty();
                                }
                                return;
                            }
                        }

                        // Reached when the code is neither logout nor success, or when the HTTP
                        // response is unsuccessful but its body still carries a status; the
                        // server's own message and code are shown.
                        GetLotteryResultModel model = response.body();
                        if (model.getResponseStatus() != null) {
                            String string = response.body().getResponseStatus().getMessage();
                            view.onError(string, (response.body()).getResponseStatus().getCode());
                            return;
                        }
                    }

                    // Only a null body or a body without a status gets here, so no server code
                    // exists and an empty one is passed.
                    view.onError(context.getString(R.string.error_message),"");
                }


                @Override
                public void onFailure(@NotNull Call<GetLotteryResultModel> call, @NotNull Throwable t) {
                    ResultView resultView = view;
                    String string = context.getString(R.string.error_message);
                    resultView.onError(string,"");
                }
            });
        } catch (Exception e) {
            // Only setup that runs synchronously (service, headers, call creation, enqueue) is
            // covered here, because the callbacks run later.
            e.printStackTrace();
            ResultView resultView = view;
            String string = context.getString(R.string.error_message);
            resultView.onError(string,"");
        }
    }

    public final Context getContext() {
        return context;
    }

    public final ResultView getView() {
        return view;
    }
}
