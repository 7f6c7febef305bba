// Stand-in for the proxy interface Realm's annotation processor generates for LotteryPeriod (Realm's
// native library cannot load on the JVM); the model implements its own realmGet$/realmSet$.
package io.realm;

public interface LotteryPeriodRealmProxyInterface {
    String realmGet$date();
    RealmList realmGet$lists();
    String realmGet$month();
    RealmList realmGet$period();
    String realmGet$year();
    void realmSet$date(String date);
    void realmSet$lists(RealmList lists);
    void realmSet$month(String month);
    void realmSet$period(RealmList period);
    void realmSet$year(String year);
}
