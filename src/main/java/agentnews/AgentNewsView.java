package agentnews;

import java.util.List;

import app.api.model.BaseView;
import app.news.model.GetNewsTopicModel;

/**
 * The agent news list as its presenter sees it. A null list means the server found nothing; the
 * query arguments come back unchanged with the result.
 */
public interface AgentNewsView extends BaseView {
    void showNewsList(List<GetNewsTopicModel.Result> newsList, String searchWord, String lastDate, String type, String date);
}
