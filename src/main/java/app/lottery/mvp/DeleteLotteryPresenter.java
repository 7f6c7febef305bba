/*
 * Sends a request to delete one lottery entry by id and reports the outcome to a
 * DeleteLotteryView. deleteLottery builds a Retrofit service and auth headers from the stored
 * context, enqueues the call and returns. Its callback then maps the response status code to one
 * view call: forceLogout, showDeleteResult or onError.
 */
package app.lottery.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.model.BaseResultModel;

public final class DeleteLotteryPresenter {
    public final Context mContext;
    public final DeleteLotteryView mView;

    public DeleteLotteryPresenter(Context context, DeleteLotteryView view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Returns at once; the result reaches the view later, and only through the enqueued callback.
     */
    public void deleteLottery(String id) {
        RetrofitService retrofit = ApiClient.factory.createRetrofit(this.mContext).create(RetrofitService.class);
        HashMap<String, String> authorization = RequestHeaders.factory.buildHeaders(mContext);
        // Added on top of the shared headers so the request names the server action it is for.
        authorization.put("operation", "deleteMyLottery");
        Call<BaseResultModel> call = retrofit.postDeleteMyLottery(authorization, id);
        call.enqueue(new Callback<BaseResultModel>() {

            @Override
            public void onFailure(Call<BaseResultModel> call, Throwable t) {
                // A network or conversion failure gives the view the generic error string and an
                // empty code, the same pair used for unrecognized statuses.
                mView.onError(mContext.getString(R.string.error_message), "");
            }

            @Override
            public void onResponse(
                Call<BaseResultModel> call, Response<BaseResultModel> response
            ) {
                // A missing body or status object skips every code check and falls to the generic
                // error below.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    // Code "10011" on a successful HTTP response is checked first, so it ends the
                    // session through forceLogout instead of showing any result.
                    if (response.isSuccessful() && TextUtils.equals(
                            response.body().getResponseStatus().getCode(), "10011"
                        )
                    ) {
                        mView.forceLogout(
                            response.body().getResponseStatus().getMessage()
                        );
                    } else {
                        if (response.isSuccessful() && TextUtils.equals(
                                response.body().getResponseStatus().getCode(), "00000"
                            )
                        ) {
                            // Only "00000" reaches here, and it always reports true; failing cases
                            // go to onError, so this class never sends false.
                            mView.showDeleteResult(
                                true,
                                response.body().getResponseStatus().getMessage()
                            );
                        } else if ("00007".equalsIgnoreCase(
                                response.body().getResponseStatus().getCode()
                            ) || response.body().getResponseStatus() == null
                        ) {
                            // "00007" is matched ignoring case, and the server's message and code
                            // are passed through unchanged.
                            mView.onError(
                                response.body().getResponseStatus().getMessage(),
                                response.body().getResponseStatus().getCode()
                            );
                        } else {
                            // Any other code, e.g. "12345", gets the generic localized message
                            // instead of the server's.
                            mView.onError(mContext.getString(R.string.error_message), "");
                        }
                    }
                } else {
                    mView.onError(mContext.getString(R.string.error_message), "");
                }

            }
        });
    }

    public final Context getMContext() {
        return mContext;
    }

    public final DeleteLotteryView getMView() {
        return mView;
    }
}
