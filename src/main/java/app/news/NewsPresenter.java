/*
 * Fetches news articles, news categories and banners over Retrofit and hands each outcome to a
 * NewsView. Each load method builds a service from ApiClient, enqueues one asynchronous call and
 * reports back only through the view: a show method on success, forceLogout on status 10011, or
 * onError otherwise. loadNews and loadBanners send a header map from RequestHeaders tagged with an
 * operation name, while loadNewsTypes sends none. The methods share no state beyond the context
 * and view fixed at construction, so they can be called independently and in any order.
 */
package app.news;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.news.model.NewsBannerModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.news.model.GetNewsTopicModel;
import app.news.model.NewsTypeModel;

public final class NewsPresenter {

    @NotNull
    public final Context context;

    @NotNull
    public final NewsView view;

    /**
     * Both arguments are checked non-null here, so the callbacks below use context and view
     * without further checks.
     */
    public NewsPresenter(@NotNull Context mContext, @NotNull NewsView mViewModel){
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mViewModel, "mViewModel");
        this.context = mContext;
        this.view = mViewModel;
    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    @NotNull
    public final NewsView getView() {
        return view;
    }

    /**
     * word, lastDate and type go into the request with a fixed trailing 1, and are passed back
     * unchanged to showNews alongside the result.
     */
    public void loadNews(@NotNull String word, @NotNull String lastDate, @NotNull String type) {
        Intrinsics.checkNotNullParameter(word, "word");
        Intrinsics.checkNotNullParameter(lastDate, "lastDate");
        Intrinsics.checkNotNullParameter(type, "type");

        // A new Retrofit service is built on every call rather than kept in a field.
        RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> map = RequestHeaders.factory.buildHeaders(context);
        // The operation entry is put after buildHeaders returns, so it is set on this request's
        // map only and replaces any operation key already in it.
        map.put("operation", "getNews");
        Call<GetNewsTopicModel> call = service.getNewsTopic(map, word, lastDate, type, 1);

        // enqueue returns at once; the outcome arrives later through one of the two callbacks, and
        // loadNews itself reports nothing.
        call.enqueue(new Callback<GetNewsTopicModel>() {
            @Override
            public void onFailure(@NotNull Call<GetNewsTopicModel> call, @NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // Network failures and bodies Retrofit cannot convert land here and show the
                // generic localized error with an empty code.
                view.onError(context.getString(R.string.error_message),"");
            }

            @Override
            public void onResponse(@NotNull Call<GetNewsTopicModel> call, @NotNull Response<GetNewsTopicModel> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Status codes are checked in order and the first match wins; 10011 and 00000 also
                // require an HTTP 2xx reply. For example, a 2xx reply with code 00000 calls
                // showNews with the result list and the original word, lastDate and type.
                if (response.body() != null && response.body().getResponseStatus() != null) {
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        view.forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }
                    else if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                        view.showNews(response.body().getResult(), word, lastDate, type);
                        return;
                    }
                    else if (response.body().getResponseStatus().getCode().equals("80001")) {
                        view.showNews(null, word, lastDate, type);
                        return;
                    }
                    else if (StringsKt.equals(response.body().getResponseStatus().getCode(), "00007", true) || response.body().getResponseStatus() != null) {
                        view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                        return;
                    }
                }

                // Reached when the body is null or the body has a null status object.
                view.onError(context.getString(R.string.error_message), "");
            }
        });
    }
    /**
     * Requests the news categories; unlike the other loads it builds no header map and passes no
     * arguments to the service.
     */
    public void loadNewsTypes() {
        RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        final Call<NewsTypeModel> call = service.getNewsType();
        call.enqueue(new Callback<NewsTypeModel>() {
            @Override
            public void onFailure(@NotNull Call<NewsTypeModel> call, @NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                view.onError(context.getString(R.string.error_message),"");
            }

            @Override
            public void onResponse(@NotNull Call<NewsTypeModel> call, @NotNull Response<NewsTypeModel> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // The chain mirrors loadNews without an 80001 branch, so a 2xx reply with 00000
                // calls showNewsTypes and other statuses go to onError.
                if (response.body() != null) {
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        view.forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }
                    else if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                        view.showNewsTypes(response.body().getResult());
                        return;
                    }
                    else if (StringsKt.equals(response.body().getResponseStatus().getCode(), "00007", true) || response.body().getResponseStatus() != null) {
                        view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                        return;
                    }
                }

                // Reached when the body is null, giving the generic error with an empty code.
                view.onError(context.getString(R.string.error_message), "");
            }
        });
    }
    /**
     * Sends only the header map, tagged with the getBanner operation.
     */
    public void loadBanners() {
        RetrofitService service = ApiClient.factory.createRetrofit(context).create(RetrofitService.class);
        HashMap<String, String> map = RequestHeaders.factory.buildHeaders(context);
        map.put("operation", "getBanner");
        Call<NewsBannerModel> call = service.postGetNewsBanner(map);

        call.enqueue(new Callback<NewsBannerModel>() {
            @Override
            public void onFailure(@NotNull Call<NewsBannerModel> call, @NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                view.onError(context.getString(R.string.error_message),"");
            }

            @Override
            public void onResponse(@NotNull Call<NewsBannerModel> call, @NotNull Response<NewsBannerModel> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (response.body() != null) {
                    if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                        view.forceLogout(response.body().getResponseStatus().getMessage());
                        return;
                    }
                    else if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                        view.showBanners(response.body().getResult());
                        return;
                    }
                    else if (response.isSuccessful() && TextUtils.equals(response.body().getResponseStatus().getCode(), "80001")) {
                        view.showBanners(null);
                        return;
                    }
                    else if (StringsKt.equals(response.body().getResponseStatus().getCode(), "00007", true) || response.body().getResponseStatus() != null) {
                        view.onError(response.body().getResponseStatus().getMessage(), response.body().getResponseStatus().getCode());
                        return;
                    }
                }

                // Reached when the body is null, showing the generic localized error.
                view.onError(context.getString(R.string.error_message), "");
            }
        });
    }
}
