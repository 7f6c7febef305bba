/*
 * Declares the receiver for asynchronous store requests: one delivery method per response type, an
 * error method carrying a message and a source tag, and a transport-failure notice.
 */
package lottery.store;

import app.api.model.LotteryStoreListModel;
import app.api.model.ResultStoreDetail;
import app.api.model.ResultStoreGroup;
import app.api.model.ResultStoreMasterData;

public interface StoreCallback {
    void onStoreMasterLoaded(ResultStoreMasterData response);

    void onStoreGroupLoaded(ResultStoreGroup response);

    void onStoreListLoaded(LotteryStoreListModel response);

    void onStoreDetailLoaded(ResultStoreDetail response);

    void onError(String message, String source);

    void onRequestFailed();
}
