/*
 * Receives the poll topic list; errors and logout come through BaseView.
 */
package app.poll;

import app.model.menu.PollListResponse;

import java.util.ArrayList;

import app.api.model.BaseView;

public interface PollTopicView extends BaseView {
    void showPollTopics(ArrayList<PollListResponse.Result> topics);
}
