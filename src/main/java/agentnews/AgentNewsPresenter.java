/*
 * Each call builds a Retrofit service and the shared request headers, tags them with the operation
 * getNews and sends the query asynchronously. The callback sorts the answer by its status code
 * into a forced logout, a list, an empty result or an error for the AgentNewsView.
 */
package agentnews;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.news.model.GetNewsTopicModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the news for agents (news type 2), by word, type and one day ("yyyyMMdd", empty for all
 * days), paged by the date of the last item shown.
 */
public final class AgentNewsPresenter {
    public final Context context;
    public final AgentNewsView view;

    public AgentNewsPresenter(Context mContext, AgentNewsView mView) {
        this.context = mContext;
        this.view = mView;
    }

    public void loadNews(String word, String lastDate, String type, String date) {
        RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> map = RequestHeaders.factory.buildHeaders(context);
        map.put("operation", "getNews");
        // The same date fills both of the last two parameters, and 2 is the fixed news type.
        service.getNewsTopic(map, word, lastDate, type, 2, date, date).enqueue(new Callback<GetNewsTopicModel>() {
            @Override
            public void onResponse(Call<GetNewsTopicModel> call, Response<GetNewsTopicModel> response) {
                GetNewsTopicModel body = response.body();
                if (body != null && body.getResponseStatus() != null) {
                    String code = body.getResponseStatus().getCode();
                    // 10011 ends the session: the server's message goes to forceLogout.
                    if (TextUtils.equals(code, "10011")) {
                        view.forceLogout(body.getResponseStatus().getMessage());
                    } else if (TextUtils.equals(code, "00000")) {
                        view.showNewsList(body.getResult(), word, lastDate, type, date);
                    } else if (TextUtils.equals(code, "80001")) {
                        view.showNewsList(null, word, lastDate, type, date);
                    } else {
                        view.onError(body.getResponseStatus().getMessage(), code);
                    }
                    // Any answer with a status block stops here, so only a missing body or status
                    // block falls through to the generic error with an empty code.
                    return;
                }
                view.onError(context.getString(R.string.error_message), "");
            }

            @Override
            public void onFailure(Call<GetNewsTopicModel> call, Throwable t) {
                view.onError(context.getString(R.string.error_message), "");
            }
        });
    }
}
