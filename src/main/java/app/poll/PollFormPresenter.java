/*
 * Contract for saving a filled poll form and loading one topic's detail.
 */
package app.poll;

import app.model.menu.SavePollBody;

public interface PollFormPresenter {
    void savePollForm(SavePollBody savePollBody);
    void loadPollDetail(String topicId);
}
