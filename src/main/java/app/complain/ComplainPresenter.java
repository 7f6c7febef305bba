/*
 * Fetches complaint master data, which goes to the view's filter list, and complaint lists
 * filtered by type, status and complaint number. Both requests create a Retrofit service from the
 * stored Context and enqueue the call; only the list request adds headers, with operation
 * getComplainList. Each callback first requires a body with a non-null status, then treats 10011
 * as a forced logout and 00000 as success. Master data also ends silently on 30005, and other
 * codes become errors carrying the server message and code.
 */
package app.complain;

import android.content.Context;
import android.text.TextUtils;

import app.complain2.ComplainListModel;
import app.complain2.ComplainMasterDataModel;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ComplainPresenter {
    /**
     * Final, set once by the constructor; used for the client and the generic error string.
     */
    public final Context context;
    public final ComplainListView view;

    /**
     * Neither argument is checked for null; problems surface only when a request runs or a
     * callback fires.
     */
    public ComplainPresenter(Context mContext, ComplainListView mViewModel) {
        this.context = mContext;
        this.view = mViewModel;
    }

    public final Context getContext() {
        return this.context;
    }

    public final ComplainListView getView() {
        return this.view;
    }

    /**
     * Requests master data with no parameters; the service method takes no headers either.
     */
    public void loadComplainMasterData() {
        // enqueue returns at once, and the outcome arrives in one of the two callbacks.
        ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class).getComplainMasterData().enqueue(new Callback<ComplainMasterDataModel>() {
            @Override
            public void onFailure(Call<ComplainMasterDataModel> call, Throwable t) {
                // A network or conversion failure gets the generic string and an empty code.
                ComplainListView view = ComplainPresenter.this.getView();
                String errorMessage = ComplainPresenter.this.getContext().getString(R.string.error_message);
                view.onError(errorMessage, "");
            }

            @Override
            public void onResponse(Call<ComplainMasterDataModel> call, Response<ComplainMasterDataModel> response) {
                // Testing the status up front lets every later branch read getResponseStatus()
                // without a null check of its own.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (response.isSuccessful()) {
                        ComplainMasterDataModel body = response.body();
                        if (TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                            ComplainListView view = ComplainPresenter.this.getView();
                            ComplainMasterDataModel logoutBody = response.body();
                            view.forceLogout(logoutBody.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        ComplainMasterDataModel body = response.body();
                        if (TextUtils.equals(body.getResponseStatus().getCode(), "00000")) {
                            ComplainListView view = ComplainPresenter.this.getView();
                            ComplainMasterDataModel resultBody = response.body();
                            // The master data result goes to the filter list, not to the complaint
                            // list.
                            view.showFilterList(resultBody.getResult());
                            return;
                        }
                    }
                    ComplainMasterDataModel statusBody = response.body();
                    // 00007 is matched ignoring case, but for every code other than 30005 the flow
                    // ends at onError with the server's message and code below.
                    if (!StringsKt.equals(statusBody.getResponseStatus().getCode(), "00007", true)) {
                        ComplainMasterDataModel ignoredBody = response.body();
                        // "30005" ends the request without telling the view
                        if (StringsKt.equals(ignoredBody.getResponseStatus().getCode(), "30005", true)) {
                            return;
                        }
                        ComplainMasterDataModel checkedBody = response.body();
                        if (checkedBody.getResponseStatus() == null) {
                            ComplainListView view = ComplainPresenter.this.getView();
                            String errorMessage = ComplainPresenter.this.getContext().getString(R.string.error_message);
                            view.onError(errorMessage, "");
                            return;
                        }
                    }
                    ComplainListView view = ComplainPresenter.this.getView();
                    ComplainMasterDataModel messageBody = response.body();
                    String message = messageBody.getResponseStatus().getMessage();
                    ComplainMasterDataModel codeBody = response.body();
                    view.onError(message, codeBody.getResponseStatus().getCode());
                    return;
                }
                // This is reached only when the body or its response status is null.
                ComplainListView view = ComplainPresenter.this.getView();
                String errorMessage = ComplainPresenter.this.getContext().getString(R.string.error_message);
                view.onError(errorMessage, "");
            }
        });
    }

    /**
     * Fetches complaints matching typeId, statusId and complainNo, passed to the service in the
     * same order; all three are handed back with the result.
     */
    public void loadComplainList(final String typeId, final String statusId, final String complainNo) {
        RetrofitService retrofitService = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(this.context);
        headers.put("operation", "getComplainList");
        retrofitService.getComplainList(headers, typeId, statusId, complainNo).enqueue(new Callback<ComplainListModel>() {
            @Override
            public void onFailure(Call<ComplainListModel> call, Throwable t) {
                ComplainListView view = ComplainPresenter.this.getView();
                String errorMessage = ComplainPresenter.this.getContext().getString(R.string.error_message);
                view.onError(errorMessage, "");
            }

            @Override
            public void onResponse(Call<ComplainListModel> call, Response<ComplainListModel> response) {
                // Same entry rule as master data: a missing body or status skips straight to the
                // generic error.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (response.isSuccessful()) {
                        ComplainListModel body = response.body();
                        if (TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                            ComplainListView view = ComplainPresenter.this.getView();
                            ComplainListModel logoutBody = response.body();
                            view.forceLogout(logoutBody.getResponseStatus().getMessage());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        ComplainListModel body = response.body();
                        if (TextUtils.equals(body.getResponseStatus().getCode(), "00000")) {
                            ComplainListView view = ComplainPresenter.this.getView();
                            ComplainListModel resultBody = response.body();
                            // The filters captured by this call go back with the list, so a late
                            // reply is labelled with the query that produced it.
                            view.showComplainList(resultBody.getResult(), typeId, statusId, complainNo);
                            return;
                        }
                    }
                    // Unlike master data, 30005 gets no silent exit here; every code other than
                    // 10011 and 00000 becomes onError with the server's message and code.
                    ComplainListModel statusBody = response.body();
                    if (!StringsKt.equals(statusBody.getResponseStatus().getCode(), "00007", true)) {
                        ComplainListModel checkedBody = response.body();
                        if (checkedBody.getResponseStatus() == null) {
                            ComplainListView view = ComplainPresenter.this.getView();
                            String errorMessage = ComplainPresenter.this.getContext().getString(R.string.error_message);
                            view.onError(errorMessage, "");
                            return;
                        }
                    }
                    ComplainListView view = ComplainPresenter.this.getView();
                    ComplainListModel messageBody = response.body();
                    String message = messageBody.getResponseStatus().getMessage();
                    ComplainListModel codeBody = response.body();
                    view.onError(message, codeBody.getResponseStatus().getCode());
                    return;
                }
                // Reached for a missing body or status, including a non-2xx reply, which Retrofit
                // delivers with a null body.
                ComplainListView view = ComplainPresenter.this.getView();
                String errorMessage = ComplainPresenter.this.getContext().getString(R.string.error_message);
                view.onError(errorMessage, "");
            }
        });
    }
}
