/*
 * Callback contract for receiving the complaint types loaded from the server.
 */
package app.complaint;

import app.api.model.BaseView;

import app.complain2.ComplainMasterDataModel;

import java.util.ArrayList;

public interface ComplainTypeView extends BaseView {

    void showComplainTypes(ArrayList<ComplainMasterDataModel.Type> typeList);

}
