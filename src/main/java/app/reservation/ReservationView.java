/*
 * View contract for reservation screens: the error and forced-logout handling from BaseView, plus
 * delivery of the reserving status and the reserved-lottery results.
 */
package app.reservation;

import app.api.model.BaseView;
import app.booking.model.CheckLotteryReservingStatus;
import app.booking.model.ListBookHistoryResult;

import java.util.ArrayList;

public interface ReservationView extends BaseView {

    void showReservingStatus(CheckLotteryReservingStatus.Result results);
    void showReservedLotteries(ArrayList<ListBookHistoryResult.Result> results, String period, int month, String refCode);
}
