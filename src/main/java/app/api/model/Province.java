/*
 * Realm-stored province, the top of a Province, District, SubDistrict tree built from nested
 * RealmLists, with code and name strings mapped to JSON keys by SerializedName. Reads and writes
 * pass through realmGet$ and realmSet$ so a Realm proxy can redirect them to the database. No
 * argument or setter is null-checked.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ProvinceRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class Province
extends RealmObject
implements ProvinceRealmProxyInterface {
    /**
     * Each District in this list carries its own SubDistrict list, so one Province holds the whole
     * tree below it.
     */
    @SerializedName(value="districts")
    private RealmList<District> districts;
    @SerializedName(value="provincesCode")
    private String provincesCode;
    @SerializedName(value="provincesName")
    private String provincesName;

    public Province() {
        // Mask 7 covers all three arguments: a new empty districts list and "" for code and name.
        this(null, null, null, 7, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    /**
     * Argument order is districts, code, name; none is null-checked, so nulls passed here are
     * stored as they are.
     */
    public Province(RealmList<District> districts, String provincesCode, String provincesName) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
        this.realmSet$districts(districts);
        this.realmSet$provincesCode(provincesCode);
        this.realmSet$provincesName(provincesName);
    }

    // Default-argument constructor: each set bit in mask replaces that argument with its default.
    public Province(RealmList districts, String provincesCode, String provincesName, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 keeps the given districts and blanks code and name; mask 1 swaps only
        // the list for a new RealmList.
        this((mask & 1) != 0 ? new RealmList() : districts, (mask & 2) != 0 ? "" : provincesCode, (mask & 4) != 0 ? "" : provincesName);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    public final RealmList<District> getDistricts() {
        return this.realmGet$districts();
    }

    public final String getProvincesCode() {
        return this.realmGet$provincesCode();
    }

    public final String getProvincesName() {
        return this.realmGet$provincesName();
    }

    /**
     * Plain field access; a proxy overrides it, so reading the fields directly skips the database.
     */
    @Override
    public RealmList realmGet$districts() {
        return this.districts;
    }

    @Override
    public String realmGet$provincesCode() {
        return this.provincesCode;
    }

    @Override
    public String realmGet$provincesName() {
        return this.provincesName;
    }

    @Override
    public void realmSet$districts(RealmList districts) {
        this.districts = districts;
    }

    @Override
    public void realmSet$provincesCode(String provincesCode) {
        this.provincesCode = provincesCode;
    }

    @Override
    public void realmSet$provincesName(String provincesName) {
        this.provincesName = provincesName;
    }

    public final void setDistricts(RealmList<District> districts) {
        this.realmSet$districts(districts);
    }

    public final void setProvincesCode(String provincesCode) {
        this.realmSet$provincesCode(provincesCode);
    }

    public final void setProvincesName(String provincesName) {
        this.realmSet$provincesName(provincesName);
    }
}
