/*
 * Receives a PIN-change outcome: reset required, or success with reference details.
 */
package app.pin;

import app.api.model.BaseView;

public interface PinChangeView extends BaseView {
    void onPinReset();

    void onChangeSuccess(String refCode, String addressTo, String message);
}
