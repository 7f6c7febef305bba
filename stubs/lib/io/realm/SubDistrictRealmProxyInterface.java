// Stand-in for the proxy interface Realm's annotation processor generates for SubDistrict (Realm's
// native library cannot load on the JVM); the model implements its own realmGet$/realmSet$.
package io.realm;

public interface SubDistrictRealmProxyInterface {
    String realmGet$postcode();
    String realmGet$subDistrictsCode();
    String realmGet$subDistrictsName();
    void realmSet$postcode(String postcode);
    void realmSet$subDistrictsCode(String subDistrictsCode);
    void realmSet$subDistrictsName(String subDistrictsName);
}
