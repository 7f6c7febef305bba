package q6;

import app.api.model.BaseView;
import app.news.model.GetNewsDetailModel;

/**
 * The news detail screen as its presenter sees it: the loaded item, or the confirmation that an
 * agent's item was hidden.
 */
public interface NewsDetailView extends BaseView {
    void showNewsDetail(GetNewsDetailModel.Result result);

    void onNewsHidden();
}
