// Stand-in for the proxy interface Realm's annotation processor generates for District (Realm's
// native library cannot load on the JVM); the model implements its own realmGet$/realmSet$.
package io.realm;

public interface DistrictRealmProxyInterface {
    String realmGet$districtsCode();
    String realmGet$districtsName();
    RealmList realmGet$subDistricts();
    void realmSet$districtsCode(String districtsCode);
    void realmSet$districtsName(String districtsName);
    void realmSet$subDistricts(RealmList subDistricts);
}
