// Stand-in for the proxy interface Realm's annotation processor generates for LotteryCalendar (Realm's
// native library cannot load on the JVM); the model implements its own realmGet$/realmSet$.
package io.realm;

import app.api.model.LotteryType;

public interface LotteryCalendarRealmProxyInterface {
    String realmGet$date();
    RealmList realmGet$list();
    String realmGet$month();
    String realmGet$prefix();
    String realmGet$year();
    void realmSet$date(String str);
    void realmSet$list(RealmList list);
    void realmSet$month(String str);
    void realmSet$prefix(String str);
    void realmSet$year(String str);
}
