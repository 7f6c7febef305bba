/*
 * View contract for showing reserving data with its server message, and the reference code of a
 * new reservation.
 */
package app.reservation;

import app.api.model.BaseView;
import app.booking.model.GetLotteryReservingData;

public interface ReservingView extends BaseView {

    void showReservingData(GetLotteryReservingData.Result result, String message);
    void showRefCode(String refCode);
}
