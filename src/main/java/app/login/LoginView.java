package app.login;

import app.api.model.BaseView;

public interface LoginView extends BaseView {

    /**
     * Called when login succeeds with the auth token and the account details.
     */
    void onLoginSuccess(String authToken, String gloId, boolean storeMissing, boolean associated);

    void setPinEnabled(boolean isPinEnabled);

    public void showRegisterPrompt();

    /**
     * May receive null when a version response has no body.
     */
    void showMessage(String message);
}
