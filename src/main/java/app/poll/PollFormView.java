/*
 * Receives poll form outcomes. Login errors carry request code 101 after a save and 102 after a
 * detail load.
 */
package app.poll;

import app.model.menu.PollFormModel;

import app.api.model.BaseView;

public interface PollFormView extends BaseView {
    void showLoginError(String message, int requestCode);
    void showError(String message);
    void showSaveSuccess(String message);
    void showPollDetail(PollFormModel.Result result);
}
