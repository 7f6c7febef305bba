package presenter;

import app.api.model.BaseView;
import app.booking.model.BookingDetailResult;

/**
 * The booking detail screen as its presenter sees it: the booking, or a message after which the
 * screen closes (a cancelled booking).
 */
public interface BookingDetailView extends BaseView {
    void showBookDetail(BookingDetailResult.Result result);

    void showErrorDialog(String message);
}
