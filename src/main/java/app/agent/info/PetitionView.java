/*
 * Screen callbacks for a loading state, one petition's detail and a petition list result, on top
 * of BaseView's.
 */
package app.agent.info;

import api.response.GetInfoRequestData;
import api.response.GetInfoResultModel;

import app.api.model.BaseView;

public interface PetitionView extends BaseView {
    void showLoading(boolean loading);

    void showPetitionDetail(GetInfoRequestData.Result result);

    void showPetitionList(GetInfoResultModel.Result result);
}
