package presenter;

/**
 * Loads one booking by its reference code and cancels it.
 */
public interface BookingDetailPresenter {
    void getBookingDetail(String refCode);

    void cancelBooking(String refCode);
}
