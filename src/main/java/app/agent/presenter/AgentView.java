/*
 * Callbacks through which the agent presenter delivers news, an agent card, store detail and
 * profile data; forceLogout and onError, which the presenter also calls, come from BaseView.
 */
package app.agent.presenter;

import agent.card.AgentCardModel;

import app.api.model.AgentProfileModel;
import app.api.model.BaseView;
import app.api.model.StoreDetailModel;
import app.news.model.GetNewsTopicModel;

import java.util.List;

public interface AgentView extends BaseView {
    /**
     * Can receive null when the news request returns code 80001.
     */
    void showNews(List<GetNewsTopicModel.Result> newsTopics);
    void showAgentCard(AgentCardModel.Data data);
    void showStoreDetail(StoreDetailModel.Result result);
    void showAgentProfile(AgentProfileModel.Result profile);
}
