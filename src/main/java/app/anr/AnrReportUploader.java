/*
 * Uploads stored ANR (app-not-responding) reports through the Facebook SDK's instrumentation, then
 * starts its ANR detector. start runs its body at most once while the class is loaded, guarded by
 * the started flag, and calls uploadReports only when automatic app-event logging is on.
 * uploadReports loads every report file, keeps the valid ones, sorts them and sends up to five.
 * onReportsSent clears the reports once the server confirms success. Every method first checks
 * CrashShieldHandler and hands any throwable to it instead of letting it escape.
 */
package app.anr;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;

import com.facebook.GraphResponse;
import com.facebook.FacebookSdk;

import com.facebook.internal.Utility;
import com.facebook.internal.instrument.anrreport.ANRDetector;

public final class AnrReportUploader {
    /**
     * Every method is static, so this shared instance holds no state of its own.
     */
    public static final AnrReportUploader INSTANCE = new AnrReportUploader();
    /**
     * Set by the first start() call and never reset, so later calls return at once.
     */
    public static final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Synchronized on the class as well as guarded by the atomic flag, so concurrent callers
     * cannot both get past the check.
     */
    public static final synchronized void start() {
        if (CrashShieldHandler.isObjectCrashing(AnrReportUploader.class)) {
            return;
        }
        try {
            if (started.getAndSet(true)) {
                return;
            }
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                uploadReports();
            }
            // The detector starts whether or not reports were uploaded.
            ANRDetector.start();
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, AnrReportUploader.class);
        }
    }

    public static final void uploadReports() {
        if (CrashShieldHandler.isObjectCrashing(AnrReportUploader.class)) {
            return;
        }
        try {
            // Nothing is read or sent while data processing is restricted.
            if (Utility.isDataProcessingRestricted()) {
                return;
            }
            // Every file is loaded first; invalid reports are then dropped from the list but not
            // cleared.
            File[] files = InstrumentUtility.listAnrReportFiles();
            ArrayList<InstrumentData> reports = new ArrayList<>(files.length);
            int length = files.length;
            int i = 0;
            while (i < length) {
                File file = files[i];
                i++;
                reports.add(InstrumentData.Builder.load(file));
            }
            Collection<InstrumentData> valid = new ArrayList<>();
            Iterator<InstrumentData> iterator = reports.iterator();
            while (iterator.hasNext()) {
                InstrumentData next = iterator.next();
                if (next.isValid()) {
                    valid.add(next);
                }
            }
            // The order comes from InstrumentData.compareTo, and the first entries in that order are
            // the ones sent. A comparison that throws counts as equal.
            final List<InstrumentData> validReports = CollectionsKt.sortedWith(valid, (first, second) -> compareReports(first, second));
            JSONArray reportsToSend = new JSONArray();
            // at most five reports are sent per upload
            IntIterator indexIterator = RangesKt.until(0, Math.min(validReports.size(), 5)).iterator();
            while (indexIterator.hasNext()) {
                reportsToSend.put(validReports.get(indexIterator.nextInt()));
            }
            InstrumentUtility reportUtils = InstrumentUtility.INSTANCE;
            // The callback receives validReports, the whole sorted list, not only the entries put
            // in reportsToSend.
            InstrumentUtility.sendReports("anr_reports", reportsToSend, response -> onReportsSent(validReports, response));
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, AnrReportUploader.class);
        }
    }

    /**
     * Comparator for the sort; it returns 0 when the shield has flagged the class or when
     * compareTo throws.
     */
    public static final int compareReports(InstrumentData first, InstrumentData second) {
        if (CrashShieldHandler.isObjectCrashing(AnrReportUploader.class)) {
            return 0;
        }
        try {
            return first.compareTo(second);
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, AnrReportUploader.class);
            return 0;
        }
    }

    /**
     * Clears every report in validReports only when the response carries no error and its JSON has
     * success set to true.
     */
    public static final void onReportsSent(List<InstrumentData> validReports, GraphResponse response) {
        if (CrashShieldHandler.isObjectCrashing(AnrReportUploader.class)) {
            return;
        }
        try {
            try {
                if (response.getError() == null) {
                    JSONObject jsonObject = response.getJsonObject();
                    // getBoolean throws JSONException for a missing or non-boolean success key,
                    // and the catch below absorbs it; a null JSON object simply fails the check.
                    if (Boolean.TRUE.equals(jsonObject == null ? null : Boolean.valueOf(jsonObject.getBoolean("success")))) {
                        Iterator<InstrumentData> iterator = validReports.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().clear();
                        }
                    }
                }
            } catch (JSONException ignored) {
                // a malformed response leaves the reports in place
            }
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, AnrReportUploader.class);
        }
    }
}
