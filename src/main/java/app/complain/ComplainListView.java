/*
 * Screen callbacks for complaint filter data and a complaint list, which arrives with the type,
 * status and number filters that produced it.
 */
package app.complain;

import app.complain2.ComplainListModel;
import app.complain2.ComplainMasterDataModel;

import java.util.ArrayList;

import app.api.model.BaseView;

public interface ComplainListView extends BaseView {
    void showFilterList(ComplainMasterDataModel.Result result);

    void showComplainList(ArrayList<ComplainListModel.Result> complainList, String typeId, String statusId, String complainNo);
}
