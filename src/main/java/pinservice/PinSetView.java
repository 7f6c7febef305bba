/*
 * Callback for showing a pin request's reference code, address and message, alongside BaseView's
 * error handling.
 */
package pinservice;

import app.api.model.BaseView;

public interface PinSetView extends BaseView {

    void showPinResult(String refCode, String addressTo, String message);
}
