/*
 * Contract for loading reserving data and reserving a lottery by id.
 */
package app.reservation;

public interface ReservingPresenter {

    void loadReservingData();
    void reserveLottery(int lotteryId);
}
