/*
 * Screen contract for agent verification; onError and forceLogout come from BaseView.
 */
package app.lanvivel;

import app.api.model.BaseView;

import response.VerifyAgentResult;

public interface VerifyAgentView extends BaseView {
    void showMessage(String message);
    void showResult(VerifyAgentResult.Result result);
}
