package app.store;

import app.api.model.SaveStoreDetailBody;

/**
 * Loads and saves the store detail; outcomes go to a StoreView.
 */
public interface StorePresenter {

    void loadStoreDetail();

    void saveStoreDetail(SaveStoreDetailBody saveData);
}
