/*
 * Callback contract for the outcome of saving a complaint.
 */
package app.complaint;

import app.api.model.BaseView;

public interface ComplainSaveView extends BaseView {

    void onSaveSuccess(String message);

    void onSavedOffline(String message);

}
