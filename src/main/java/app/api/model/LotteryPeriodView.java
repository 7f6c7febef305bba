/*
 * Extends BaseView with results of period lookups: the current period, periods for a month, a
 * period for a given lottery string, and a last-three list with year, month and date.
 */
package app.api.model;

import java.util.ArrayList;

public interface LotteryPeriodView
extends BaseView {
    @Override
    public void forceLogout(String message);

    @Override
    public void initView();

    @Override
    public void onClickEvent();

    public void onCurrentPeriod(LotteryPeriod period);

    @Override
    public void onError(String code, String message);

    public void onGetLast3(ArrayList<LotteryPeriod> periods, String year, String month, String date);

    public void onGetMonth(ArrayList<LotteryPeriod> periods);

    public void onPeriodByLottery(LotteryPeriod period, String lottery);
}
