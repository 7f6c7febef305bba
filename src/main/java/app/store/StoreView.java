package app.store;

import app.api.model.BaseView;
import app.api.model.StoreDetailModel;

public interface StoreView extends BaseView {

    /**
     * Receives only the nested result of a successful load.
     */
    void showStoreDetail(StoreDetailModel.Result storeDetail);

    /**
     * Receives the server's status message after a successful save.
     */
    void showSaveSuccess(String sucMessage);
}
