// Stand-in for Realm's RealmObject (Realm's native library cannot load on the JVM): the base of
// the app's stored models; objects are kept as plain instances in memory.
package io.realm;

public abstract class RealmObject {
}
