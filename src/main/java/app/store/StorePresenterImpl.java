/*
 * Fetches and updates store details over HTTP and reports each outcome to a StoreView. Both
 * operations build a fresh Retrofit service and the shared request headers from the context, add
 * an operation name to the headers, and enqueue the call asynchronously. Each response goes
 * through the same order of checks: a logout code first, then the success code, then any other
 * server status, and finally a generic error string when no status arrived or the request failed.
 */
package app.store;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;

import app.api.model.BaseResultModel;
import app.api.model.SaveUpdateMyStoreDetailBody;
import app.api.model.StoreDetailModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StorePresenterImpl implements StorePresenter {

    /**
     * Needed both to build the client and headers and, later inside the callbacks, to read the
     * generic error string.
     */
    public Context context;
    public StoreView view;

    /**
     * Only keeps the two references; no request is made until a load or save method is called.
     */
    public StorePresenterImpl(Context mContext, StoreView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }

    @Override
    public void loadStoreDetail() {
        // A new service is created on every call, so nothing is cached between loads.
        RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        // Put after the shared headers are built, so this value replaces any "operation" entry the
        // builder may have added.
        headers.put("operation", "getMyStoreDetail");

        service.postGetStoreDetail(headers).enqueue(new Callback<StoreDetailModel>() {
            @Override
            public void onResponse(Call<StoreDetailModel> call, Response<StoreDetailModel> response) {

                // Every status-code branch needs both a body and a status; without either, control
                // drops to the generic error below.
                if (response.body() != null && response.body().getResponseStatus() != null) {

                    // "10011" forces a logout, "00000" is success
                    if (response.isSuccessful()
                            && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        view.forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }

                    // Example: code "00000" on an HTTP success hands the result object to the
                    // view, while code "12345" skips both checks and reaches onError with the
                    // server's message and "12345".
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                        view.showStoreDetail(response.body().getResult());
                        return;
                    }

                    if (response.body().getResponseStatus() != null) {
                        view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                        return;
                    }
                }

                // Reached only when the body or its status is missing; the code is passed as an
                // empty string.
                view.onError(context.getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(Call<StoreDetailModel> call, Throwable t) {
                // Network or conversion failures get the same generic message and empty code as a
                // missing status.
                view.onError(context.getString(R.string.error_message), "");
            }
        });
    }

    @Override
    public void saveStoreDetail(SaveUpdateMyStoreDetailBody saveData) {
        RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(context);
        headers.put("operation", "updateMyStoreDetail");

        // The body is sent exactly as the caller built it; nothing here validates it.
        Call<BaseResultModel> call = service.postUpdateMyStoreDetail(headers, saveData);
        call.enqueue(new Callback<BaseResultModel>() {
            @Override
            public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {

                if (response.body() != null && response.body().getResponseStatus() != null) {

                    // "10011" forces a logout, "00000" is success
                    if (response.isSuccessful()
                            && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        // As in loading, the logout check runs before the success check and ends
                        // the callback.
                        view.forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }

                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                        // Unlike loading, success hands the view the server's status message
                        // rather than a result payload.
                        view.showSaveSuccess(response.body().getResponseStatus().getMessage());
                        return;
                    }

                    if (response.body().getResponseStatus() != null) {
                        view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                        return;
                    }
                }

                // Same fallback as loading: the generic string with an empty code.
                view.onError(context.getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(Call<BaseResultModel> call, Throwable t) {
                view.onError(context.getString(R.string.error_message), "");
            }
        });
    }

    public final Context getContext() {
        return this.context;
    }

    public final StoreView getView() {
        return this.view;
    }
}
