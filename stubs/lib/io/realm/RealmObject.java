// Stand-in for Realm's RealmObject (Realm's native library cannot load on the JVM): the base of
// the app's stored models; objects are kept as plain instances in memory.
package io.realm;

public abstract class RealmObject {
    /** The stored objects of this object's class in its Realm, once it is stored there. */
    transient java.util.List<Object> table;

    public final void deleteFromRealm() {
        if (table != null) table.remove(this);
    }
}
