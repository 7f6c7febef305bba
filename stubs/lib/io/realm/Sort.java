// Stand-in for Realm's Sort (Realm's native library cannot load on the JVM): the order of a sort.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
