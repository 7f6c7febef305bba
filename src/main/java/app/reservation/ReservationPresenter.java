/*
 * Contract for loading reserved lotteries and the current reserving status.
 */
package app.reservation;

public interface ReservationPresenter {

    void loadReservedLotteries(String period, int month, String refCode);
    void checkReservingStatus();

}
