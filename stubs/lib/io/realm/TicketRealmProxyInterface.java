// Stand-in for the proxy interface Realm's annotation processor generates for Ticket (Realm's
// native library cannot load on the JVM); the model implements its own realmGet$/realmSet$.
package io.realm;

public interface TicketRealmProxyInterface {
    String realmGet$data();
    String realmGet$id();
    Integer realmGet$type();
    void realmSet$data(String data);
    void realmSet$id(String id);
    void realmSet$type(Integer type);
}
