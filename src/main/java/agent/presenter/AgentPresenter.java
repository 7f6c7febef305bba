/*
 * Three agent actions a presenter runs against the server.
 */
package agent.presenter;

public interface AgentPresenter {
    void updateFcmToken(String token);
    void sendAppVersion();
    void loadPopup();
}
