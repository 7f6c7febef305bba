/*
 * Keeps the local Realm copy of Store records. saveResults wipes every stored record, then inserts
 * the new list in an asynchronous transaction and reports the outcome to an optional callback. The
 * query methods filter stores by group codes, by a name substring, or by exact coordinates, each
 * opening its own Realm through the inherited openRealm.
 */
package app.store2;

import android.content.Context;

import app.model.Store;
import app.realm.RealmOpener;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public final class StoreRepository extends RealmOpener {

  public StoreRepository newInstance() {
    return new StoreRepository();
  }

  public void clearStores(Context context) {

    final Realm realm = openRealm(context);
    realm.beginTransaction();
    final RealmQuery<Store> query = realm.where(Store.class);
    final RealmResults<Store> results = query.findAll();
    // removes every stored entry, then ends the transaction
    results.deleteAllFromRealm();
    realm.commitTransaction();
  }

  public void saveResults(Context context,
      final ArrayList<Store> result, StoreCallback storeCallback) {

    // The delete commits in its own synchronous transaction before the async insert is queued, so
    // old rows are gone even if the insert later fails.
    clearStores(context);
    try (Realm realm = openRealm(context)) {
      realm.executeTransactionAsync(
          r -> insertResults(result, r),
          () -> notifySuccess(storeCallback),
          error -> notifyError(storeCallback, error)
      );
    }
  }

  public static void insertResults(ArrayList<Store> result, Realm realm) {
    // An empty list skips the insert, yet the transaction still commits and the success callback
    // fires.
    if (!result.isEmpty()) {
      realm.insert(result);
    }
  }

  public static void notifySuccess(StoreCallback storeCallback) {
    if (storeCallback != null) {
      storeCallback.onSuccess();
    }
  }

  public static void notifyError(StoreCallback storeCallback, Throwable error) {
    if (storeCallback != null) {
      // The Throwable is not passed on, so callers only learn that the transaction failed.
      storeCallback.onError();
    }
  }

  public RealmResults<Store> queryByGroup(Context context,
      ArrayList<String> groupCodeList) {
    final Realm realm = openRealm(context);
    final RealmQuery<Store> query = realm.where(Store.class);
    // A null or empty group list leaves the query unfiltered, so every store matches; otherwise
    // groupStoreID must equal one of the codes, ignoring case.
    if (!(groupCodeList == null || groupCodeList.isEmpty())) {
      query.in("groupStoreID", groupCodeList.toArray(new String[0]), Case.INSENSITIVE);
    }

    return query.findAll();
  }

  public RealmResults<Store> searchByName(Context context, String textSearch,
      ArrayList<String> groupCodeList) {
    final Realm realm = openRealm(context);
    final RealmQuery<Store> query = realm.where(Store.class);
    // the keyword is wrapped in * wildcards and compared ignoring case
    query.like("storeName", "*" + textSearch + "*", Case.INSENSITIVE);
    if (!(groupCodeList == null || groupCodeList.isEmpty())) {
      query.in("groupStoreID", groupCodeList.toArray(new String[0]), Case.INSENSITIVE);
    }

    final RealmResults<Store> result = query.findAll();
    return result.sort("storeName", Sort.ASCENDING);
  }

  public Store findByLocation(Context context, String latitude,
      String longitude, ArrayList<String> groupCodeList) {
    final Realm realm = openRealm(context);
    final RealmQuery<Store> query = realm.where(Store.class);
    // Coordinates are compared as exact strings, so "10.5" does not match "10.50"; findFirst
    // yields null when nothing matches.
    query.equalTo("storeLat", latitude);
    query.equalTo("storeLon", longitude);

    if (!(groupCodeList == null || groupCodeList.isEmpty())) {
      query.in("groupStoreID", groupCodeList.toArray(new String[0]), Case.INSENSITIVE);
    }

    return query.findFirst();
  }

  public interface StoreCallback {
    void onSuccess();

    void onError();
  }
}
