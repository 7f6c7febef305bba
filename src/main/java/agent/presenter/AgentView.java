package agent.presenter;

import app.model.menu.PopupResponse;

/**
 * Callbacks that AgentPresenterImpl invokes from its Retrofit response handlers.
 */
public interface AgentView {
    void showPopup(PopupResponse.PopupContent popupContent);
    void showMessage(String message);
    void onTokenUpdated();
}
