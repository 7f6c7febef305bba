// Stand-in for Realm's RealmResults (Realm's native library cannot load on the JVM): the objects a
// query found, which can be deleted from their Realm. Only the members the app calls.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final List<Object> table;

    RealmResults(List<Object> table) {
        this.table = table;
    }

    public boolean deleteAllFromRealm() {
        boolean changed = table.removeAll(this);
        clear();
        return changed;
    }

    /** The same objects ordered by the field. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(String fieldName, Sort order) {
        RealmResults<E> sorted = new RealmResults<>(table);
        sorted.addAll(this);
        java.util.Comparator<E> byField = java.util.Comparator.comparing(object -> String.valueOf(RealmQuery.field(object, fieldName)));
        sorted.sort(order == Sort.ASCENDING ? byField : byField.reversed());
        return sorted;
    }
}
