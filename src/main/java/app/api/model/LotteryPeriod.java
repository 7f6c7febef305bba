/*
 * Realm-stored lottery period mapped from JSON: year, month and date strings, a RealmList of
 * Integer under key period, and a RealmList of PeriodGroup under key list. Access goes through
 * realmGet$ and realmSet$ so a Realm proxy can redirect it to the database. Nothing here checks
 * for null; defaults come only from the bit mask constructor.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.LotteryPeriodRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class LotteryPeriod
extends RealmObject
implements LotteryPeriodRealmProxyInterface {
    @SerializedName(value="date")
    private String date;
    /**
     * The field is named lists but reads the JSON key list; the getter and setter follow the field
     * name.
     */
    @SerializedName(value="list")
    private RealmList<PeriodGroup> lists;
    @SerializedName(value="month")
    private String month;
    @SerializedName(value="period")
    private RealmList<Integer> period;
    @SerializedName(value="year")
    private String year;

    public LotteryPeriod() {
        // Mask 31 sets all five bits (1, 2, 4, 8, 16), so Realm's no-argument instances start with
        // two empty RealmLists and three empty strings.
        this(null, null, null, null, null, 31, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    /**
     * Parameter order is lists, year, month, date, period, which differs from the field order;
     * positional callers must follow this one.
     */
    public LotteryPeriod(RealmList<PeriodGroup> lists, String year, String month, String date, RealmList<Integer> period) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
        this.realmSet$lists(lists);
        this.realmSet$year(year);
        this.realmSet$month(month);
        this.realmSet$date(date);
        this.realmSet$period(period);
    }

    // Default-argument constructor: each set bit in mask replaces that argument with its default.
    public LotteryPeriod(RealmList lists, String year, String month, String date, RealmList period, int mask, DefaultConstructorMarker marker) {
        // The date test is written the other way round, with (mask & 8) == 0 keeping date, but it
        // means the same as the others: bit 8 set gives "". Example: mask 6 keeps lists, date and
        // period and blanks year and month.
        this((mask & 1) != 0 ? new RealmList() : lists, (mask & 2) != 0 ? "" : year, (mask & 4) != 0 ? "" : month, (mask & 8) == 0 ? date : "",
                (mask & 16) != 0 ? new RealmList() : period);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)((Object)this)).realm$injectObjectContext();
        }
    }

    public final String getDate() {
        return this.realmGet$date();
    }

    public final RealmList<PeriodGroup> getLists() {
        return this.realmGet$lists();
    }

    public final String getMonth() {
        return this.realmGet$month();
    }

    public final RealmList<Integer> getPeriod() {
        return this.realmGet$period();
    }

    public final String getYear() {
        return this.realmGet$year();
    }

    /**
     * Plain field access; a proxy overrides these, so reading the fields directly skips the
     * database.
     */
    @Override
    public String realmGet$date() {
        return this.date;
    }

    @Override
    public RealmList realmGet$lists() {
        return this.lists;
    }

    @Override
    public String realmGet$month() {
        return this.month;
    }

    @Override
    public RealmList realmGet$period() {
        return this.period;
    }

    @Override
    public String realmGet$year() {
        return this.year;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$lists(RealmList lists) {
        this.lists = lists;
    }

    @Override
    public void realmSet$month(String month) {
        this.month = month;
    }

    @Override
    public void realmSet$period(RealmList period) {
        this.period = period;
    }

    @Override
    public void realmSet$year(String year) {
        this.year = year;
    }

    public final void setDate(String date) {
        this.realmSet$date(date);
    }

    public final void setLists(RealmList<PeriodGroup> lists) {
        this.realmSet$lists(lists);
    }

    public final void setMonth(String month) {
        this.realmSet$month(month);
    }

    public final void setPeriod(RealmList<Integer> period) {
        this.realmSet$period(period);
    }

    public final void setYear(String year) {
        this.realmSet$year(year);
    }
}
