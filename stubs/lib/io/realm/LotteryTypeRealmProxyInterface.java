// Stand-in for the proxy interface Realm's annotation processor generates for LotteryType (Realm's
// native library cannot load on the JVM); the model implements its own realmGet$/realmSet$.
package io.realm;

public interface LotteryTypeRealmProxyInterface {
    String realmGet$name();
    RealmList realmGet$set();
    void realmSet$name(String name);
    void realmSet$set(RealmList set);
}
