package app.lottery.save;

import app.api.model.BaseView;

/**
 * The confirm screen as LotterySavePresenter reports to it.
 */
public interface ConfirmView extends BaseView {
    /** The tickets were saved; message is the server's. */
    void showSuccess(String message);

    /** The server could not be reached; the tickets were queued to be sent later. */
    void showMessage(String message);
}
