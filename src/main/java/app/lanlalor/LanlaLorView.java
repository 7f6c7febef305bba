package app.lanlalor;

import java.util.List;

import app.api.model.BaseView;
import app.api.model.CheckLotteryResultModel;

/**
 * The check-reward tab as LotteryCheckRequester reports to it.
 */
public interface LanlaLorView extends BaseView {
    /**
     * One result per checked number, in the server's order.
     */
    void onResultsReceived(List<CheckLotteryResultModel.Result> result);
}
