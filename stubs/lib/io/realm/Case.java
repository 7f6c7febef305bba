// Stand-in for Realm's Case (Realm's native library cannot load on the JVM): whether text
// comparisons of a query heed letter case.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
