/*
 * View callbacks for the forgot flow, adding delivery of the returned gloId to BaseView.
 */
package app.password2;

import app.api.model.BaseView;

public interface ForgotView extends BaseView {

    void onGloIdReceived(String gloId);
}
