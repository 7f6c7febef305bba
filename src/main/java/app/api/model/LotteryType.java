/*
 * Realm-stored lottery type with a required name and a RealmList of Integer under JSON key set,
 * accessed through realmGet$ and realmSet$ so a Realm proxy can redirect reads and writes.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.LotteryTypeRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class LotteryType
extends RealmObject
implements LotteryTypeRealmProxyInterface {
    @SerializedName(value="name")
    private String name;
    @SerializedName(value="set")
    private RealmList<Integer> set;

    /**
     * Mask 3 covers both arguments, so the no-argument form gets name "", which passes the
     * non-null check, and a new empty list.
     */
    public LotteryType() {
        this(null, null, 3, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    /**
     * Name must be non-null here and in setName; set has no check, so getSet may return null.
     */
    public LotteryType(String name, RealmList<Integer> set) {
        Intrinsics.checkNotNullParameter(name, "name");
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
        this.realmSet$name(name);
        this.realmSet$set(set);
    }

    // Default-argument constructor: each set bit in mask replaces that argument with its default.
    public LotteryType(String name, RealmList set, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps the given name and replaces set with a new RealmList; mask 1
        // replaces a possibly null name with "".
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? new RealmList() : set);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    public final String getName() {
        return this.realmGet$name();
    }

    public final RealmList<Integer> getSet() {
        return this.realmGet$set();
    }

    /**
     * Plain field access; a proxy subclass overrides these.
     */
    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public RealmList realmGet$set() {
        return this.set;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$set(RealmList set) {
        this.set = set;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.realmSet$name(name);
    }

    public final void setSet(RealmList<Integer> set) {
        this.realmSet$set(set);
    }
}
