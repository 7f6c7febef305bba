/*
 * Adds the delete-result callback that DeleteLotteryPresenter reports to, on top of BaseView.
 */
package app.lottery.mvp;

import app.api.model.BaseView;

public interface DeleteLotteryView extends BaseView {
    void showDeleteResult(boolean isDeleted, String message);
}
