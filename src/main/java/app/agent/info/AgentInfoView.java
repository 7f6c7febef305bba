/*
 * Callbacks a screen implements, on top of BaseView, to receive request lists with their status
 * and type ids, cancellations and filter data.
 */
package app.agent.info;

import java.util.List;

import app.api.model.BaseView;
import app.api.model.PetitionFilterModel;
import app.api.model.PetitionListModel;

public interface AgentInfoView extends BaseView {
    void onPetitionListLoaded(List<PetitionListModel.Result> result, String statusId, String typeId);

    void onPetitionCancelled(String result);

    void onPetitionFilterLoaded(PetitionFilterModel.Result result);
}
