/*
 * Loads one news item by its id and asks the server to hide one, reporting each outcome through
 * exactly one call on the view. Each method builds its own Retrofit service and header map inline,
 * sets the "operation" header, enqueues the call and routes the reply in its Callback. The
 * presenter holds only the context and view from its constructor, so the two requests share no
 * state and can be in flight at the same time.
 */
package q6;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.BaseResultModel;
import app.news.model.GetNewsDetailModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one news item and hides an agent's item. Each reply is routed like the news list's:
 * forced logout, then success, then the server's error, then the generic error.
 */
public final class NewsDetailPresenter {
    public final Context context;
    public final NewsDetailView view;

    public NewsDetailPresenter(Context mContext, NewsDetailView mView) {
        this.context = mContext;
        this.view = mView;
    }

    /**
     * Returns as soon as the call is enqueued; the item reaches the view only through
     * showNewsDetail in the Callback.
     */
    public void loadNewsDetail(String newsId) {
        RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> map = RequestHeaders.factory.buildHeaders(context);
        // The "operation" entry names this request among the common headers built for the context.
        map.put("operation", "getNewsDetail");
        service.getNewsDetail(map, newsId).enqueue(new Callback<GetNewsDetailModel>() {
            @Override
            public void onResponse(Call<GetNewsDetailModel> call, Response<GetNewsDetailModel> response) {
                GetNewsDetailModel body = response.body();
                // Both the body and its status must be present to read a code; without a status
                // the reply falls through to the generic error.
                if (body != null && body.getResponseStatus() != null) {
                    // The logout code is checked first, so a reply with that code always ends in
                    // forceLogout and never in showNewsDetail or onError.
                    if (TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                        view.forceLogout(body.getResponseStatus().getMessage());
                    } else if (TextUtils.equals(body.getResponseStatus().getCode(), "00000")) {
                        view.showNewsDetail(body.getResult());
                    } else {
                        view.onError(body.getResponseStatus().getMessage(), body.getResponseStatus().getCode());
                    }
                    // Returning here stops the generic error below from being reported after a
                    // routed reply.
                    return;
                }
                view.onError(context.getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(Call<GetNewsDetailModel> call, Throwable t) {
                // A network or conversion failure carries no server message, so the generic string
                // is shown with an empty code.
                view.onError(context.getString(R.string.error_message), "");
            }
        });
    }

    /**
     * Sends "agentNewsHide" for newsId; a successful reply carries only a status, so onNewsHidden
     * receives no data.
     */
    public void deleteNews(String newsId) {
        RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> map = RequestHeaders.factory.buildHeaders(context);
        map.put("operation", "agentNewsHide");
        service.postAgentNewsHide(map, newsId).enqueue(new Callback<BaseResultModel>() {
            @Override
            public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {
                BaseResultModel body = response.body();
                // The same check as in loadNewsDetail: a body without a status gives the generic
                // error with an empty code.
                if (body != null && body.getResponseStatus() != null) {
                    if (TextUtils.equals(body.getResponseStatus().getCode(), "10011")) {
                        view.forceLogout(body.getResponseStatus().getMessage());
                    } else if (TextUtils.equals(body.getResponseStatus().getCode(), "00000")) {
                        view.onNewsHidden();
                    } else {
                        view.onError(body.getResponseStatus().getMessage(), body.getResponseStatus().getCode());
                    }
                    return;
                }
                view.onError(context.getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(Call<BaseResultModel> call, Throwable t) {
                // As in loadNewsDetail, a failed call reports the generic error with an empty
                // code.
                view.onError(context.getString(R.string.error_message), "");
            }
        });
    }
}
