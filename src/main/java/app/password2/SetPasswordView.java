/*
 * View callbacks for setting a password; onPasswordSet receives the reference code, the
 * destination address and the server message.
 */
package app.password2;

import app.api.model.BaseView;

public interface SetPasswordView extends BaseView {

    void onPasswordSet(String refCode, String addressTo, String message);
}
