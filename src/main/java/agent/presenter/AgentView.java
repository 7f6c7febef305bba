/*
 * Callbacks the presenter uses to show server results on screen.
 */
package agent.presenter;

import app.model.menu.GetPopupModel;

public interface AgentView {
    void showPopup(GetPopupModel.Result popupContent);
    void showMessage(String message);
    void onTokenUpdated();
}
