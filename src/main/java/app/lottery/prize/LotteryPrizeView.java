/*
 * Callbacks that LotteryPresenter reports the announce check and video-link results through.
 */
package app.lottery.prize;

import app.api.model.BaseView;
import lottery.GetLotteryResultModel;

public
interface LotteryPrizeView extends BaseView {
    void onAnnounceChecked(final boolean p0);
    
    void onYoutubeLinkReceived(final GetLotteryResultModel.Result p0);
}
