/*
 * Display callbacks for a pin change result, a card number and a plain message, on top of
 * BaseView.
 */
package pinservice;

import app.api.model.BaseView;

public interface PinChangeView extends BaseView {


    void showChangeResult(String userName, String localTelp, String msgRemoving);

    void showCardNo(String cardNo);

    void showMessage(String message);
}
