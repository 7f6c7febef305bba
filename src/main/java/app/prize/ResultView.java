/*
 * Receives the outcomes ResultPresenter delivers for a result request.
 */
package app.prize;

import lottery.GetLotteryResultModel;

import app.api.model.BaseView;

public interface ResultView extends BaseView {
    void showResult(GetLotteryResultModel.Result result);
    void showEmpty();
}
