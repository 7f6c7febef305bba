/*
 * Issues asynchronous Retrofit requests for store master data, store groups, a location-filtered
 * store list and a single store's detail, and reports each outcome to one StoreCallback. Every
 * fetch method builds a service and header map from the stored Context, adds an operation header,
 * then enqueues the call, so results arrive later through the callback rather than as return
 * values. Replies are classified by HTTP success, a body status code and status text, and a call
 * that gets no response goes to onRequestFailed. The fetches share only the Context and callback,
 * so several may be in flight at once and finish in any order.
 */
package lottery.store;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.LotteryStoreListModel;
import app.api.model.ResultStoreDetail;
import app.api.model.ResultStoreGroup;
import app.api.model.ResultStoreMasterData;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StoreDataLoader {

    /**
     * Used both to build the client and headers and to resolve fallback error strings from
     * resources.
     */
    public final Context context;
    /**
     * Receives every outcome, and each response handler below calls exactly one of its methods.
     */
    public final StoreCallback callback;

    public StoreDataLoader(Context mContext, StoreCallback mViewModel) {
        this.context = mContext;
        this.callback = mViewModel;
    }

    /**
     * Fetches store master data, where success also demands a non-empty result list, so an
     * otherwise successful reply with an empty list is reported through onError.
     */
    public void fetchStoreMasterData() {
        // The service is built per call from the current Context rather than held in a field.
        RetrofitService retrofit = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        // The operation header names the backend action; the list and detail fetches send this
        // same value, while the group fetch sends its own.
        headers.put("operation", "getLotteryStore");

        retrofit.callServiceGetStoreMasterData(headers).enqueue(new Callback<ResultStoreMasterData>() {
            @Override
            public void onResponse(Call<ResultStoreMasterData> call, Response<ResultStoreMasterData> response) {
                // Each clause short-circuits so later ones never dereference a null body or
                // status; for example, code 00000 with status Success but an empty result list
                // yields false.
                boolean success = response.isSuccessful() &&
                        response.body() != null &&
                        "00000".equals(response.body().getResponseStatus() == null ? null : response.body().getResponseStatus().getCode()) &&
                        "Success".equals(response.body().getResponseStatus() == null ? null : response.body().getResponseStatus().getStatus()) &&
                        response.body().getResult() != null && !response.body().getResult().isEmpty();

                if (success) {
                    callback.onStoreMasterLoaded(response.body());
                } else if (response.isSuccessful() &&
                        response.body() != null &&
                        "80001".equals(response.body().getResponseStatus() == null ? null : response.body().getResponseStatus().getCode())) {
                    // Code 80001 is treated as a no-data answer: the server message is used when
                    // present, otherwise the nodata string, and an empty but non-null message is
                    // passed through as is, unlike the fallback branch below.
                    String msg = response.body().getResponseStatus()==null ? context.getString(R.string.nodata) : (response.body().getResponseStatus().getMessage()!=null ? response.body().getResponseStatus().getMessage() : context.getString(R.string.nodata));
                    callback.onError(msg, "");
                } else {
                    // Any other outcome, such as an HTTP error or an empty result, uses the server
                    // message only if it is non-empty and otherwise the unable-to-connect string,
                    // with an empty source tag.
                    String msg = (response.body() != null && response.body().getResponseStatus() != null && !TextUtils.isEmpty(response.body().getResponseStatus().getMessage()))
                            ? response.body().getResponseStatus().getMessage()
                            : context.getString(R.string.unable_to_connect_sever);
                    callback.onError(msg, "");
                }
            }

            @Override
            public void onFailure(Call<ResultStoreMasterData> call, Throwable t) {
                // Reached when no HTTP response was obtained, so no message is passed and the
                // receiver decides how to report it.
                callback.onRequestFailed();
            }
        });
    }

    /**
     * Fetches store groups; unlike the other fetches, a rejected or empty reply is delivered as a
     * null group result instead of an error, so the receiver must accept null.
     */
    public void fetchStoreGroups() {
        RetrofitService retrofit = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        headers.put("operation", "getLotteryStoreGroup");

        retrofit.callServiceGetStoreGroup(headers).enqueue(new Callback<ResultStoreGroup>() {
            @Override
            public void onResponse(Call<ResultStoreGroup> call, Response<ResultStoreGroup> response) {
                // Same success test as the master-data fetch, including the non-empty result
                // requirement.
                boolean success = response.isSuccessful() &&
                        response.body() != null &&
                        "00000".equals(response.body().getResponseStatus() == null ? null : response.body().getResponseStatus().getCode()) &&
                        "Success".equals(response.body().getResponseStatus() == null ? null : response.body().getResponseStatus().getStatus()) &&
                        response.body().getResult() != null && !response.body().getResult().isEmpty();

                if (success) {
                    callback.onStoreGroupLoaded(response.body());
                } else {
                    // An error occurred or no data: notify callback with null
                    callback.onStoreGroupLoaded(null);
                }
            }

            @Override
            public void onFailure(Call<ResultStoreGroup> call, Throwable t) {
                // Transport failures still go to onRequestFailed, so the null group result only
                // follows replies that actually arrived.
                callback.onRequestFailed();
            }
        });
    }

    /**
     * Fetches stores around a coordinate with a free-text query, forwarding the coordinates and
     * query unchanged with no validation here.
     */
    public void fetchStoreList(double lat, double lng, String queryString) {
        RetrofitService retrofit = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        headers.put("operation", "getLotteryStore");

        // The service call takes longitude before latitude, the reverse of this method's own
        // parameter order.
        retrofit.callServiceGetStoreList(headers, lng, lat, queryString).enqueue(new Callback<LotteryStoreListModel>() {
            @Override
            public void onResponse(Call<LotteryStoreListModel> call, Response<LotteryStoreListModel> response) {
                // Only a non-null result is required, so an empty store list still counts as
                // success and reaches onStoreListLoaded.
                boolean success = response.isSuccessful() &&
                        response.body() != null &&
                        "00000".equals(response.body().getResponseStatus() == null ? null : response.body().getResponseStatus().getCode()) &&
                        "Success".equals(response.body().getResponseStatus() == null ? null : response.body().getResponseStatus().getStatus()) &&
                        response.body().getResult() != null;

                if (success) {
                    callback.onStoreListLoaded(response.body());
                } else if (response.isSuccessful() &&
                        response.body() != null &&
                        "80001".equals(response.body().getResponseStatus() == null ? null : response.body().getResponseStatus().getCode())) {
                    String msg = response.body().getResponseStatus()==null ? context.getString(R.string.nodata) : (response.body().getResponseStatus().getMessage()!=null ? response.body().getResponseStatus().getMessage() : context.getString(R.string.nodata));
                    callback.onError(msg, "");
                } else {
                    String msg = (response.body() != null && response.body().getResponseStatus() != null && !TextUtils.isEmpty(response.body().getResponseStatus().getMessage()))
                            ? response.body().getResponseStatus().getMessage()
                            : context.getString(R.string.unable_to_connect_sever);
                    // Only this path tags the error with a source name, letting the receiver tell
                    // a failed list request apart from the other errors, which carry an empty tag.
                    callback.onError(msg, "callServiceGetStoreList");
                }
            }

            @Override
            public void onFailure(Call<LotteryStoreListModel> call, Throwable t) {
                callback.onRequestFailed();
            }
        });
    }

    /**
     * Fetches one store's detail by id; there is no 80001 branch, so a no-data code takes the
     * generic error message path.
     */
    public void fetchStoreDetail(String id) {
        RetrofitService retrofit = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        headers.put("operation", "getLotteryStore");
        retrofit.callServiceGetLotteryStoreDetail(headers, id).enqueue(new Callback<ResultStoreDetail>() {
            @Override
            public void onResponse(Call<ResultStoreDetail> call, Response<ResultStoreDetail> response) {
                // No result check is made, so a successful status with a missing result is still
                // delivered to onStoreDetailLoaded.
                boolean success = response.isSuccessful() &&
                        response.body() != null &&
                        "00000".equals(response.body().getResponseStatus() == null ? null : response.body().getResponseStatus().getCode()) &&
                        "Success".equals(response.body().getResponseStatus() == null ? null : response.body().getResponseStatus().getStatus());

                if (success) {
                    callback.onStoreDetailLoaded(response.body());
                } else {
                    String msg = (response.body() != null && response.body().getResponseStatus() != null && !TextUtils.isEmpty(response.body().getResponseStatus().getMessage()))
                            ? response.body().getResponseStatus().getMessage()
                            : context.getString(R.string.unable_to_connect_sever);
                    callback.onError(msg, "");
                }
            }

            @Override
            public void onFailure(Call<ResultStoreDetail> call, Throwable t) {
                callback.onRequestFailed();
            }
        });
    }

}
