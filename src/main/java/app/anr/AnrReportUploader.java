package app.anr;

import crash.CrashShield;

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

import report.ReportData;
import report.ReportUtils;

import sdk.ApiResponse;
import sdk.SdkConfig;

import util.UriUtils;

/**
 * Uploads stored ANR reports. Every entry point first returns when CrashShield marks this class as
 * crashing, and hands any Throwable to CrashShield instead of throwing it.
 */
public final class AnrReportUploader {
    public static final AnrReportUploader INSTANCE = new AnrReportUploader();
    public static final AtomicBoolean started = new AtomicBoolean(false);

    public static final synchronized void start() {
        if (CrashShield.isObjectCrashing(AnrReportUploader.class)) {
            return;
        }
        try {
            // getAndSet lets the body run once per process. The flag stays set even if a later
            // step throws, so a failed first start is never retried.
            if (started.getAndSet(true)) {
                return;
            }
            if (SdkConfig.isReportingEnabled()) {
                uploadReports();
            }
            // This runs whether or not reporting is enabled.
            BaseFragment.start();
        } catch (Throwable e) {
            CrashShield.handleThrowable(e, AnrReportUploader.class);
        }
    }

    public static final void uploadReports() {
        if (CrashShield.isObjectCrashing(AnrReportUploader.class)) {
            return;
        }
        try {
            // While uploads are restricted, no report file is even read.
            if (UriUtils.isUploadRestricted()) {
                return;
            }
            File[] files = ReportUtils.listAnrReportFiles();
            ArrayList<ReportData> reports = new ArrayList<>(files.length);
            int length = files.length;
            int i = 0;
            while (i < length) {
                File file = files[i];
                i++;
                reports.add(ReportData.Loader.load(file));
            }
            Collection<ReportData> valid = new ArrayList<>();
            Iterator<ReportData> iterator = reports.iterator();
            while (iterator.hasNext()) {
                ReportData next = iterator.next();
                // Reports that fail isValid are neither sent nor cleared by this pass.
                if (next.isValid()) {
                    valid.add(next);
                }
            }
            // The order comes from ReportData.compareTo, and the first entries in that order are
            // the ones sent. A comparison that throws counts as equal.
            final List<ReportData> validReports = CollectionsKt.sortedWith(valid, (first, second) -> compareReports(first, second));
            JSONArray reportsToSend = new JSONArray();
            // at most five reports are sent per upload
            IntIterator indexIterator = RangesKt.until(0, Math.min(validReports.size(), 5)).iterator();
            while (indexIterator.hasNext()) {
                reportsToSend.put(validReports.get(indexIterator.nextInt()));
            }
            ReportUtils reportUtils = ReportUtils.INSTANCE;
            // The callback receives the whole sorted valid list, not just the JSON array that was
            // sent.
            ReportUtils.sendReports("anr_reports", reportsToSend, response -> onReportsSent(validReports, response));
        } catch (Throwable e) {
            CrashShield.handleThrowable(e, AnrReportUploader.class);
        }
    }

    /**
     * Returns 0 instead of throwing, so the sort treats a failing pair as equal.
     */
    public static final int compareReports(ReportData first, ReportData second) {
        if (CrashShield.isObjectCrashing(AnrReportUploader.class)) {
            return 0;
        }
        try {
            return first.compareTo(second);
        } catch (Throwable e) {
            CrashShield.handleThrowable(e, AnrReportUploader.class);
            return 0;
        }
    }

    /**
     * Reports are cleared only when the response has no error and its JSON holds success true. A
     * null JSON object, a false value, or a missing or non-boolean key (JSONException) leaves the
     * files for a later upload.
     */
    public static final void onReportsSent(List<ReportData> validReports, ApiResponse response) {
        if (CrashShield.isObjectCrashing(AnrReportUploader.class)) {
            return;
        }
        try {
            try {
                if (response.getError() == null) {
                    JSONObject jsonObject = response.getJsonObject();
                    if (Boolean.TRUE.equals(jsonObject == null ? null : Boolean.valueOf(jsonObject.getBoolean("success")))) {
                        Iterator<ReportData> iterator = validReports.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().clear();
                        }
                    }
                }
            } catch (JSONException ignored) {
                // a malformed response leaves the reports in place
            }
        } catch (Throwable e) {
            CrashShield.handleThrowable(e, AnrReportUploader.class);
        }
    }
}
