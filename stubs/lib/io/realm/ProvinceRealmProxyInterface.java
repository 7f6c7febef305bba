// Stand-in for the proxy interface Realm's annotation processor generates for Province (Realm's
// native library cannot load on the JVM); the model implements its own realmGet$/realmSet$.
package io.realm;

public interface ProvinceRealmProxyInterface {
    RealmList realmGet$districts();
    String realmGet$provincesCode();
    String realmGet$provincesName();
    void realmSet$districts(RealmList districts);
    void realmSet$provincesCode(String provincesCode);
    void realmSet$provincesName(String provincesName);
}
