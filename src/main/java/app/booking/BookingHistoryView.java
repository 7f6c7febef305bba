/*
 * Adds a booking list display to the BaseView callbacks that BookingHistoryPresenter calls.
 */
package app.booking;

import java.util.List;

import app.api.model.BaseView;
import app.api.model.ReserveHistoryListModel;

public interface BookingHistoryView extends BaseView {
    void showBookingHistory(List<ReserveHistoryListModel.Result> result, int totalCount);
}
