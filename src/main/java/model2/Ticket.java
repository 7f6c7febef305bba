/*
 * Realm-persisted ticket with an id, a numeric type and a data string, also filled from JSON by
 * Gson through the serialized names. Every public getter and setter goes through the
 * realmGet$/realmSet$ accessors, which here read and write the plain fields; a Realm proxy
 * subclass overrides them to reach the database, so other code should use the accessors rather
 * than the fields.
 */
package model2;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.TicketRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Ticket data structure
 *
 * @param id    id of ticket
 * @param type  type of ticket
 * @param data  data associated with ticket
 */
public class Ticket extends RealmObject implements TicketRealmProxyInterface {

    @SerializedName("id")

    private String id;
    @SerializedName("type")

    private Integer type;
    @SerializedName("data")

    private String data;


    public Ticket(String id, Integer type, String data) {
        super();
        // Only a Realm proxy instance gets its object context injected; a plain unmanaged Ticket
        // skips this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$type(type);
        realmSet$data(data);
    }

    /**
     * Bits of i choose defaults: bit 1 sets id to "", bit 2 sets type to 0, and bit 4 sets data to
     * null; e.g. i = 2 keeps str and str2 but uses type 0.
     */
    public Ticket(String str, Integer num, String str2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? Integer.valueOf(0) : num, (i & 4) == 0 ? str2 : null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getData() {
        return realmGet$data();
    }

    public final String getId() {
        return realmGet$id();
    }

    public final Integer getType() {
        return realmGet$type();
    }


    /**
     * These overrides are the methods a Realm proxy replaces; on an unmanaged object they simply
     * return or set the field.
     */
    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Integer realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$type(Integer type) {
        this.type = type;
    }

    public final void setData(String data) {
        realmSet$data(data);
    }

    public final void setId(String id) {
        realmSet$id(id);
    }

    public final void setType(Integer type) {
        realmSet$type(type);
    }

    public Ticket() {
        // The no-argument constructor Realm needs; mask 7 sets all three defaults, giving id "",
        // type 0 and data null.
        this(null, null, null, 7, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
