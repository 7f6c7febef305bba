/*
 * Receives the outcomes PinServiceImpl produces: an expired pin, a new-pin success with reference
 * code and address, and a setPin success with its full result and status.
 */
package pinservice;

import app.api.model.BaseView;
import app.api.model.ResponseStatus;
import app.api.model.SetPinResultModel;

public interface BindCardView extends BaseView {

    void onPinExpired();

    void onSetPinSuccess(String refCode, String addressTo, String message);


    void onBindSuccess(SetPinResultModel.Result s, ResponseStatus responseStatus);

}
