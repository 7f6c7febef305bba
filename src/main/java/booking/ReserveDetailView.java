/*
 * Receives a loaded booking detail; the onError and forceLogout callbacks the presenter uses come
 * from BaseView.
 */
package booking;

import app.api.model.BaseView;
import app.api.model.ReserveHistoryDetailModel;

public interface ReserveDetailView extends BaseView {
    void showBookingDetail(ReserveHistoryDetailModel.Result result);
}
