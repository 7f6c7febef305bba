// Stand-in for Realm's RealmObjectProxy (Realm's native library cannot load on the JVM). The
// in-memory stand-in makes no proxy subclasses, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
