/*
 * Realm-stored group pairing an Integer period with a RealmList of LotteryType under JSON key
 * type; LotteryPeriod holds a list of these. Accessors route through realmGet$ and realmSet$ so a
 * Realm proxy can redirect them.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.PeriodGroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class PeriodGroup
extends RealmObject
implements PeriodGroupRealmProxyInterface {
    /**
     * Boxed Integer, so period can be null when set directly or through the two-argument
     * constructor; unboxing it then throws.
     */
    @SerializedName(value="period")
    private Integer period;
    @SerializedName(value="type")
    private RealmList<LotteryType> types;

    public PeriodGroup() {
        // Mask 3 gives Realm's no-argument instances a new empty types list and period 0.
        this(null, null, 3, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    /**
     * Types comes first, then period; neither argument is null-checked.
     */
    public PeriodGroup(RealmList<LotteryType> types, Integer period) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
        this.realmSet$types(types);
        this.realmSet$period(period);
    }

    // Default-argument constructor: each set bit in mask replaces that argument with its default.
    public PeriodGroup(RealmList types, Integer period, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps the given types and sets period to Integer 0.
        this((mask & 1) != 0 ? new RealmList() : types, (mask & 2) != 0 ? Integer.valueOf(0) : period);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    public final Integer getPeriod() {
        return this.realmGet$period();
    }

    public final RealmList<LotteryType> getTypes() {
        return this.realmGet$types();
    }

    @Override
    public Integer realmGet$period() {
        return this.period;
    }

    @Override
    public RealmList realmGet$types() {
        return this.types;
    }

    @Override
    public void realmSet$period(Integer period) {
        this.period = period;
    }

    @Override
    public void realmSet$types(RealmList types) {
        this.types = types;
    }

    public final void setPeriod(Integer period) {
        this.realmSet$period(period);
    }

    public final void setTypes(RealmList<LotteryType> types) {
        this.realmSet$types(types);
    }
}
