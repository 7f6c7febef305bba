// Stand-in for Realm's RealmQuery (Realm's native library cannot load on the JVM): a query over the
// objects of one class kept in memory. Only the members the app calls.
package io.realm;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> type;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm.table(type));
        for (Object object : realm.table(type)) results.add((E) object);
        return results;
    }
}
