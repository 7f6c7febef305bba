/*
 * Realm-persisted, Gson-mapped calendar entry for a lottery draw: prefix, date, month and year as
 * strings, plus a RealmList of LotteryType entries. The public getters and setters go through the
 * realmGet$/realmSet$ accessors. A managed Realm proxy overrides these accessors to read and write
 * the database, while on an unmanaged object they touch the plain fields. The three constructors
 * cover a no-argument form, a full form, and a masked form that substitutes default values.
 */
package app.lottery.model;

import com.google.gson.annotations.SerializedName;

import io.realm.LotteryCalendarRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import app.api.model.LotteryType;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class LotteryCalendar extends RealmObject implements LotteryCalendarRealmProxyInterface {

    @SerializedName("prefix")
    private String prefix;

    @SerializedName("date")
    private String date;

    @SerializedName("month")
    private String month;

    @SerializedName("year")
    private String year;

    @SerializedName("list")
    private RealmList<LotteryType> list;

    /**
     * The getters read through realmGet$ rather than the field, so a managed object returns its
     * stored values.
     */
    public final String getDate() {
        return realmGet$date();
    }

    public final RealmList<LotteryType> getList() {
        return realmGet$list();
    }

    public final String getMonth() {
        return realmGet$month();
    }

    public final String getPrefix() {
        return realmGet$prefix();
    }

    public final String getYear() {
        return realmGet$year();
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public RealmList realmGet$list() {
        return list;
    }

    @Override
    public String realmGet$month() {
        return month;
    }

    @Override
    public String realmGet$prefix() {
        return prefix;
    }

    @Override
    public String realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$date(String str) {
        date = str;
    }

    @Override
    public void realmSet$list(RealmList list) {
        this.list = list;
    }

    @Override
    public void realmSet$month(String str) {
        month = str;
    }

    @Override
    public void realmSet$prefix(String str) {
        prefix = str;
    }

    @Override
    public void realmSet$year(String str) {
        year = str;
    }

    public final void setDate(String str) {
        realmSet$date(str);
    }

    public final void setList(RealmList<LotteryType> list) {
        realmSet$list(list);
    }

    public final void setMonth(String str) {
        realmSet$month(str);
    }

    public final void setPrefix(String str) {
        realmSet$prefix(str);
    }

    public final void setYear(String str) {
        realmSet$year(str);
    }

    public LotteryCalendar()
    {
        // Mask 31 is 1+2+4+8+16, so every argument takes its default: empty strings for prefix,
        // date, month and year, and a new empty RealmList.
        this(null, null, null, null, null, 31, null);
        // Realm proxies need their object context set up before use
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public LotteryCalendar(String prefix, String date, String month, String year, RealmList<LotteryType> list)
    {
        // The object context is injected before the realmSet$ calls below run on a proxy.
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();

        realmSet$prefix(prefix);
        realmSet$date(date);
        realmSet$month(month);
        realmSet$year(year);
        realmSet$list(list);
    }

    // Uses the default value for every argument whose bit is set in mask
    public LotteryCalendar(String prefix,
                           String date,
                           String month,
                           String year,
                           RealmList lotterytypes,
                           int mask,
                           DefaultConstructorMarker defaultConstructorMarker)
    {
        // Bit 1 defaults prefix, bit 2 date, bit 4 month, bit 8 year and bit 16 the list. For
        // example, mask 6 keeps prefix, year and list but blanks date and month.
        this((mask & 1) != 0 ? "" : prefix,
                (mask & 2) != 0 ? "" : date,
                (mask & 4) != 0 ? "" : month,
                (mask & 8) != 0 ? "" : year,
                (mask & 16) != 0 ? new RealmList() : lotterytypes);
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
    }
}
