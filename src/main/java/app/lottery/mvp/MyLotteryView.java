/*
 * Callbacks that MyLotteryPresenter drives: load results with their echoed request arguments and
 * delete outcomes, plus the error and logout calls inherited through BaseView.
 */
package app.lottery.mvp;

import app.api.model.BaseView;
import app.lottery.model.LotteryResponse.LotteryItem;

import java.util.ArrayList;

public interface MyLotteryView extends BaseView {
    void showLotteries(ArrayList<LotteryItem> result, boolean firstPage,
                       String number, int count, int offset, int limit, int cursorId,int page, int size, String date);
    void showDeleteResult(boolean isDeleted,String message);
}
