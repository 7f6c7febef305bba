/*
 * Realm-stored district with a code, a name and a list of SubDistrict entries, mapped to JSON keys
 * through SerializedName. Every public getter and setter goes through a realmGet$ or realmSet$
 * method so a Realm proxy subclass can override them and use the database instead of the plain
 * fields.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.DistrictRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class District
extends RealmObject
implements DistrictRealmProxyInterface {
    @SerializedName(value="districtsCode")
    private String districtsCode;
    @SerializedName(value="districtsName")
    private String districtsName;
    @SerializedName(value="subDistricts")
    private RealmList<SubDistrict> subDistricts;

    /**
     * Realm needs a no-argument constructor; mask 7 sets bits 1, 2 and 4, giving code "", name ""
     * and a new empty RealmList.
     */
    public District() {
        this(null, null, null, 7, null);
        // Only a Realm proxy subclass is a RealmObjectProxy, so plain instances skip the context
        // injection.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    /**
     * Only subDistricts is null-checked; code and name may be null here and through their setters.
     */
    public District(String districtsCode, String districtsName, RealmList<SubDistrict> subDistricts) {
        Intrinsics.checkNotNullParameter(subDistricts, "subDistricts");
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
        this.realmSet$districtsCode(districtsCode);
        this.realmSet$districtsName(districtsName);
        this.realmSet$subDistricts(subDistricts);
    }

    /** The Kotlin call with the list left out: an empty sub-district list. */
    public District(String districtsCode, String districtsName) {
        this(districtsCode, districtsName, null, 4, null);
    }

    // Default-argument constructor: each set bit in mask replaces that argument with its default.
    public District(String districtsCode, String districtsName, RealmList subDistricts, int mask, DefaultConstructorMarker marker) {
        // Example: mask 4 keeps the given code and name and replaces the null list with a new
        // RealmList, which the next constructor's check then accepts.
        this((mask & 1) != 0 ? "" : districtsCode, (mask & 2) != 0 ? "" : districtsName, (mask & 4) != 0 ? new RealmList() : subDistricts);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    public final String getDistrictsCode() {
        return this.realmGet$districtsCode();
    }

    public final String getDistrictsName() {
        return this.realmGet$districtsName();
    }

    public final RealmList<SubDistrict> getSubDistricts() {
        return this.realmGet$subDistricts();
    }

    /**
     * These touch the plain fields; a proxy overrides them, so reading the fields directly
     * bypasses the database.
     */
    @Override
    public String realmGet$districtsCode() {
        return this.districtsCode;
    }

    @Override
    public String realmGet$districtsName() {
        return this.districtsName;
    }

    @Override
    public RealmList realmGet$subDistricts() {
        return this.subDistricts;
    }

    @Override
    public void realmSet$districtsCode(String districtsCode) {
        this.districtsCode = districtsCode;
    }

    @Override
    public void realmSet$districtsName(String districtsName) {
        this.districtsName = districtsName;
    }

    @Override
    public void realmSet$subDistricts(RealmList subDistricts) {
        this.subDistricts = subDistricts;
    }

    public final void setDistrictsCode(String districtsCode) {
        this.realmSet$districtsCode(districtsCode);
    }

    public final void setDistrictsName(String districtsName) {
        this.realmSet$districtsName(districtsName);
    }

    /**
     * Unlike the code and name setters, this one rejects null, matching the three-argument
     * constructor.
     */
    public final void setSubDistricts(RealmList<SubDistrict> subDistricts) {
        Intrinsics.checkNotNullParameter(subDistricts, "<set-?>");
        this.realmSet$subDistricts(subDistricts);
    }
}
