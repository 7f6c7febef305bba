package complaindetail;

import app.api.model.BaseView;
import app.complain2.ComplainDetailModel;

/**
 * A complaint's detail screen as ComplainDetailPresenter reports to it.
 */
public interface ComplainDetailView extends BaseView {
    void showComplainDetail(ComplainDetailModel.Result data);
}
