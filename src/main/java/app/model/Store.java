package app.model;

import io.realm.RealmObject;

/**
 * A store of the store locator, kept in Realm so the list can be filtered by group and searched by
 * name without asking the server again. Coordinates are kept as the server sends them, as text.
 */
public class Store extends RealmObject {
    private String id;
    private String storeName;
    private String storeLat;
    private String storeLon;
    private String openTime;
    private String closeTime;
    private String groupStoreID;
    private String groupStoreName;
    private String color;

    public Store() {
    }

    public Store(String id, String storeName, String storeLat, String storeLon, String openTime, String closeTime,
                 String groupStoreID, String groupStoreName, String color) {
        this.id = id;
        this.storeName = storeName;
        this.storeLat = storeLat;
        this.storeLon = storeLon;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.groupStoreID = groupStoreID;
        this.groupStoreName = groupStoreName;
        this.color = color;
    }

    public String getId() { return id; }

    public String getStoreName() { return storeName; }

    public String getLatitude() { return storeLat; }

    public String getLongitude() { return storeLon; }

    public String getOpenTime() { return openTime; }

    public String getCloseTime() { return closeTime; }

    public String getGroupStoreId() { return groupStoreID; }

    public String getGroupStoreName() { return groupStoreName; }

    public String getColor() { return color; }
}
