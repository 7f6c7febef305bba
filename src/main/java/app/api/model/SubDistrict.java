/*
 * Realm-stored leaf of the province tree, reached from District's list: a sub-district code, name
 * and postcode mapped to JSON keys by SerializedName. Accessors go through realmGet$ and realmSet$
 * so a Realm proxy can redirect them; none checks for null.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.SubDistrictRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class SubDistrict
extends RealmObject
implements SubDistrictRealmProxyInterface {
    /**
     * Declared first, but the three-argument constructor takes it last.
     */
    @SerializedName(value="postcode")
    private String postcode;
    @SerializedName(value="subDistrictsCode")
    private String subDistrictsCode;
    @SerializedName(value="subDistrictsName")
    private String subDistrictsName;

    public SubDistrict() {
        // Mask 7 sets all three bits, so Realm's no-argument instances start with three empty
        // strings.
        this(null, null, null, 7, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    /**
     * Order is code, name, postcode; values, null included, are stored as given.
     */
    public SubDistrict(String subDistrictsCode, String subDistrictsName, String postcode) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
        this.realmSet$subDistrictsCode(subDistrictsCode);
        this.realmSet$subDistrictsName(subDistrictsName);
        this.realmSet$postcode(postcode);
    }

    /** The Kotlin call with the postcode left out: an empty postcode. */
    public SubDistrict(String subDistrictsCode, String subDistrictsName) {
        this(subDistrictsCode, subDistrictsName, null, 4, null);
    }

    // Default-argument constructor: each set bit in mask replaces that argument with its default.
    public SubDistrict(String subDistrictsCode, String subDistrictsName, String postcode, int mask, DefaultConstructorMarker marker) {
        // Example: mask 4, as the two-argument constructor passes, keeps code and name and
        // replaces postcode with ""; mask 3 would blank code and name and keep postcode.
        this((mask & 1) != 0 ? "" : subDistrictsCode, (mask & 2) != 0 ? "" : subDistrictsName, (mask & 4) != 0 ? "" : postcode);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    public final String getPostcode() {
        return this.realmGet$postcode();
    }

    public final String getSubDistrictsCode() {
        return this.realmGet$subDistrictsCode();
    }

    public final String getSubDistrictsName() {
        return this.realmGet$subDistrictsName();
    }

    /**
     * Plain field access; a proxy subclass overrides these so values come from the database.
     */
    @Override
    public String realmGet$postcode() {
        return this.postcode;
    }

    @Override
    public String realmGet$subDistrictsCode() {
        return this.subDistrictsCode;
    }

    @Override
    public String realmGet$subDistrictsName() {
        return this.subDistrictsName;
    }

    @Override
    public void realmSet$postcode(String postcode) {
        this.postcode = postcode;
    }

    @Override
    public void realmSet$subDistrictsCode(String subDistrictsCode) {
        this.subDistrictsCode = subDistrictsCode;
    }

    @Override
    public void realmSet$subDistrictsName(String subDistrictsName) {
        this.subDistrictsName = subDistrictsName;
    }

    /**
     * Setters forward to realmSet$ so that on a proxy the write reaches the database rather than
     * the plain field.
     */
    public final void setPostcode(String postcode) {
        this.realmSet$postcode(postcode);
    }

    public final void setSubDistrictsCode(String subDistrictsCode) {
        this.realmSet$subDistrictsCode(subDistrictsCode);
    }

    public final void setSubDistrictsName(String subDistrictsName) {
        this.realmSet$subDistrictsName(subDistrictsName);
    }
}
