package app.prize;

import lottery.LotteryResultModel;

import app.api.model.BaseView;

public interface ResultView extends BaseView {
    /**
     * Called only when the result has data; otherwise showEmpty is called.
     */
    void showResult(LotteryResultModel.LotteryResult result);
    void showEmpty();
}
