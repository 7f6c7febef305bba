/*
 * Fetches one complaint's detail and routes the outcome to the ComplainDetailView. loadDetail
 * builds the common headers, adds the operation name and enqueues an asynchronous call. The
 * response callback picks one view method from the status code. A transport failure reports the
 * same generic error as an empty reply.
 */
package complaindetail;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.complain2.ComplainDetailModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks lotterycomplaints/get/complain/detail and reports the complaint, a forced logout (code
 * 10011) or an error through the ComplainDetailView.
 */
public final class ComplainDetailPresenterImpl implements ComplainDetailPresenter {
    private final Context context;
    private final ComplainDetailView view;

    public ComplainDetailPresenterImpl(Context context, ComplainDetailView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadDetail(String complainId) {
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        // The operation header names this request on top of the common headers; each call builds a
        // fresh map.
        headers.put("operation", "getComplainDetail");
        ApiClient.factory.createRetrofit(context).create(RetrofitService.class).getComplainDetail(headers, complainId)
                .enqueue(new Callback<ComplainDetailModel>() {
            @Override
            public void onResponse(Call<ComplainDetailModel> call, Response<ComplainDetailModel> response) {
                ComplainDetailModel body = response.body();
                // A missing body or status gets the generic message with an empty code, so the
                // later branches never read a null status.
                if (body == null || body.getResponseStatus() == null) {
                    view.onError(context.getString(R.string.error_message), "");
                } else if (TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                    view.forceLogout(body.getResponseStatus().getMessage());
                } else if (TextUtils.equals(body.getResponseStatus().getCode(), "00000")) {
                    view.showComplainDetail(body.getResult());
                } else {
                    view.onError(body.getResponseStatus().getMessage(), body.getResponseStatus().getCode());
                }
            }

            @Override
            public void onFailure(Call<ComplainDetailModel> call, Throwable t) {
                view.onError(context.getString(R.string.error_message), "");
            }
        });
    }
}
