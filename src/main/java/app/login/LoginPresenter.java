/*
 * Contract for credential and PIN login, push-token and app-version updates, and enabling PIN
 * setup.
 */
package app.login;

public interface LoginPresenter {
    /**
     * Login Method
     *
     */
    void login(String username, String password);

    void updatePushToken(String fcmToken);

    void loginWithPin(String pin);

    void requestPinSetup();

    void updateAppVersion();

}
