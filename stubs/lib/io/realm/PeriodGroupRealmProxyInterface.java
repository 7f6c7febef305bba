// Stand-in for the proxy interface Realm's annotation processor generates for PeriodGroup (Realm's
// native library cannot load on the JVM); the model implements its own realmGet$/realmSet$.
package io.realm;

public interface PeriodGroupRealmProxyInterface {
    Integer realmGet$period();
    RealmList realmGet$types();
    void realmSet$period(Integer period);
    void realmSet$types(RealmList types);
}
