/*
 * Declares the two store-detail operations a presenter offers: loading and saving.
 */
package app.store;

import app.api.model.SaveUpdateMyStoreDetailBody;

public interface StorePresenter {

    void loadStoreDetail();

    void saveStoreDetail(SaveUpdateMyStoreDetailBody saveData);
}
