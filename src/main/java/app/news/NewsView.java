/*
 * Callbacks through which NewsPresenter delivers results; each show method may receive null, and
 * showNews also gets back the query arguments it was loaded with.
 */
package app.news;

import app.api.model.BaseView;

import app.news.model.GetNewsTopicModel;
import app.news.model.NewsBannerModel;
import app.news.model.NewsTypeModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NewsView extends BaseView {
    void showNewsTypes(@Nullable List<NewsTypeModel.Result> types);
    void showNews(@Nullable List<GetNewsTopicModel.Result> model, @NotNull String word, @NotNull String lastDate, @NotNull String type);
    void showBanners(@Nullable List<NewsBannerModel.Result> model);
}
