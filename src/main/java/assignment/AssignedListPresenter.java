/*
 * Fetches one page of assigned entries from the remote service and hands the outcome to an
 * AssignedListView. The presenter keeps the Context and the view. It uses the Context to build the
 * client, the headers and the error text, and it reports results to the view. loadAssignedList
 * only enqueues an asynchronous call, so results arrive later through the view's callbacks rather
 * than as a return value. Every outcome ends in exactly one view call: forceLogout,
 * showAssignedList or onError.
 */
package assignment;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;
import java.util.List;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.AssignedModel;
import app.api.model.BaseView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AssignedListPresenter {
    public Context context;
    public AssignedListView view;

    
    public AssignedListPresenter(Context mContext, AssignedListView mViewModel) {
        context = mContext;
        view = mViewModel;
    }

    

    public final Context getContext() {
        return this.context;
    }

    public final AssignedListView getView() {
        return this.view;
    }

    /**
     * Each call builds a fresh service and header map, tags the map with operation getPOA, and
     * passes the page number through unchanged.
     */
    public void loadAssignedList(int page) {
        RetrofitService service = ApiClient.factory
                .createRetrofit(this.context)
                .create(RetrofitService.class);

        HashMap<String, String> map = RequestHeaders.factory.buildHeaders(this.context);
        map.put("operation", "getPOA");

        Call<AssignedModel> resultCall = service.postGetAssignedList(map,page);

        resultCall.enqueue(new Callback<AssignedModel>() {
            @Override
            public void onResponse(Call<AssignedModel> call, Response<AssignedModel> response) {
                // Both a body and a status are required before any code is checked; without them
                // control falls through to the generic error at the end.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    // Code 10011 is tested first, so a logout always wins over showing data or an
                    // error.
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        view.forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }
                    // Because && binds tighter than ||, this reads as "successful and 00000" or
                    // "successful and 80001"; either code shows the result list.
                    if (response.isSuccessful() && (TextUtils.equals(response.body().getResponseStatus().getCode(), "00000"))
                        || response.isSuccessful() && (TextUtils.equals(response.body().getResponseStatus().getCode(), "80001"))) {
                        view.showAssignedList((List<AssignedModel.Result>)
                                response.body().getResult());
                        return;
                    }
                    // Retrofit leaves body null on non-2xx responses, so this branch in practice
                    // handles a successful response with any code not matched above, reporting the
                    // server's message and code.
                    if (response.body().getResponseStatus() != null) {
                        view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                        return;
                    }
                }
                // Reached when the body or status is missing; the view gets the localized generic
                // message with an empty code.
                BaseView baseView = view;
                String string = context.getString(R.string.error_message);
                baseView.onError(string , "");
            }

            @Override
            public void onFailure(Call<AssignedModel> call, Throwable t) {
                // Network or conversion failures produce the same generic error as a missing body.
                BaseView baseView =view;
                String string = context.getString(R.string.error_message);
                baseView.onError(string , "");
            }
        });
    }
}
