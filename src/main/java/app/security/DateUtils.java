/*
 * Converts between date-time strings and Date values and builds display text that uses Thai month
 * names and a year shifted by 543. parseDefaultDate, formatDateShort and formatDefaultDate share
 * the fixed pattern yyyyMMddHHmmss, so output from formatDefaultDate can be fed back to the other
 * two. Each call builds its own SimpleDateFormat and Calendar in the default time zone, so nothing
 * is carried between calls. A failed parse gives null in the two parse methods, and in the two
 * display methods it rethrows the ParseException unchecked.
 */
package app.security;

import android.content.Context;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    /**
     * Single shared Formatter; it has no fields, so sharing it carries no state.
     */
    public static final Formatter instance = new Formatter();

    /**
     * Date helpers; years are shown in the Thai Buddhist era (Gregorian year + 543).
     *
     * */
    public static final class Formatter {

        /**
         * Parses with the caller's pattern in lenient mode, so an out-of-range field such as month
         * 13 rolls into the next year instead of failing; a ParseException gives null.
         */
        public final Date parseDate(String date, String format) {
            Intrinsics.checkNotNullParameter(format, "format");
            DateFormat formatX = new SimpleDateFormat(format);
            try {
                return formatX.parse(date);
            } catch (ParseException e) {
                return null;
            }
        }

        public final Date parseDefaultDate(String date) {
            String format = "yyyyMMddHHmmss";
            DateFormat formatX = new SimpleDateFormat(format);
            Date dateX = null;
            try {
                // Every exception is caught here, not only ParseException, so a failed parse
                // leaves dateX null instead of throwing.
                dateX = formatX.parse(date);
            }catch (Exception e){

            }
            return dateX;

        }

        /**
         * The time part of the input is parsed but not shown, and malformed input escapes as an
         * unchecked ParseException.
         */
        public final String formatDateShort(String dateString) {
            try {
                Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(dateString);
                Calendar cals = Calendar.getInstance();
                cals.setTime(date);

                String formats = "%02d/%02d/%d";
                // Calendar fields 2 and 1 are MONTH and YEAR, and MONTH is zero-based, hence the
                // +1; day 5 of month index 0 in year 2000 prints as 05/01/2543, with the year
                // unpadded.
                Object[] parms = new Object[]{Integer.valueOf(cals.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(cals.get(2) + 1), (cals.get(1) + 543)};
                return String.format(formats, Arrays.copyOf(parms, parms.length));
            } catch (ParseException e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * A null date gives an empty string instead of throwing.
         */
        public final String formatDefaultDate(Date date) {
            String formats = "yyyyMMddHHmmss";
            return date != null ? new SimpleDateFormat(formats).format(date) : "";
        }

        /**
         * Both strings are parsed with the caller's pattern. endTime may be null; the other
         * arguments are checked for null.
         */
        public final String formatDateRange(Context context, String beginTime, String endTime, String format) {
            try {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(beginTime, "beginTime");
                Intrinsics.checkNotNullParameter(format, "dateFormat");

                StringBuilder sb;
                String formats;

                DateFormat df = new SimpleDateFormat(format);
                Date datimeBegin = df.parse(beginTime);

                // An open-ended period: only the begin date is written, and the end_null_time text
                // takes the place of any clock time.
                if (endTime == null) {
                    formats = context.getString(R.string.end_null_time);
                    sb = new StringBuilder();
                    Calendar calb = Calendar.getInstance();
                    calb.setTime(datimeBegin);
                    sb.append(calb.get(Calendar.DAY_OF_MONTH));
                    sb.append(" ");
                    sb.append(calb.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("th","TH")));
                    sb.append(" ");
                    sb.append(calb.get(1) + 543);
                    sb.append(" ");
                } else {
                    Date dvalidExp = df.parse(endTime);
                    // Compares the first 10 characters of the raw strings, not the parsed dates;
                    // with yyyyMMddHHmmss those cover the date and the hour. A string shorter than
                    // 10 characters throws here.
                    boolean sameDay = Intrinsics.areEqual(beginTime.subSequence(0, 10), endTime.subSequence(0, 10));
                    if (sameDay) {
                        // Here cale holds the begin time and calb the end time; the end side adds
                        // only its hour and minute.
                        Calendar cale = Calendar.getInstance();
                        Calendar calb = Calendar.getInstance();
                        cale.setTime(datimeBegin);
                        calb.setTime(dvalidExp);

                        sb = new StringBuilder();
                        sb.append(cale.get(Calendar.DAY_OF_MONTH));
                        sb.append(" ");
                        sb.append(cale.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("th","TH")));
                        sb.append(" ");
                        sb.append(cale.get(1) + 543);
                        sb.append(" ");
                        sb.append(context.getString(R.string.time));
                        sb.append(" ");
                        // The hour is unpadded and the minute is padded to two digits, so 9:05
                        // prints as "9.05" followed by the time_nor text.
                        sb.append(cale.get(Calendar.HOUR_OF_DAY));
                        sb.append(".");

                        String formats2 = "%02d %s";
                        Object[] parms = new Object[]{Integer.valueOf(cale.get(Calendar.MINUTE)), context.getString(R.string.time_nor)};
                        sb.append(String.format(formats2, Arrays.copyOf(parms, parms.length)));
                        sb.append(" - ");
                        sb.append(calb.get(Calendar.HOUR_OF_DAY));
                        sb.append(".");

                        formats2 = "%02d %s";
                        parms = new Object[]{Integer.valueOf(calb.get(Calendar.MINUTE)), context.getString(R.string.time_nor)};
                        // The last piece goes into formats instead of sb, so that the single
                        // append after the branches finishes every case.
                        formats = String.format(formats2, Arrays.copyOf(parms, parms.length));

                    } else {
                        // When the prefixes differ, both sides get their full date and time,
                        // joined by " - ".
                        Calendar cale = Calendar.getInstance();
                        Calendar calb = Calendar.getInstance();
                        cale.setTime(datimeBegin);
                        calb.setTime(dvalidExp);

                        sb = new StringBuilder();
                        sb.append(cale.get(Calendar.DAY_OF_MONTH));
                        sb.append(" ");
                        sb.append(cale.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("th","TH")));
                        sb.append(" ");
                        sb.append(cale.get(1) + 543);
                        sb.append(" ");
                        sb.append(context.getString(R.string.time));
                        sb.append(" ");
                        sb.append(cale.get(Calendar.HOUR_OF_DAY));
                        sb.append(".");

                        String formats2 = "%02d %s";
                        Object[] parms = new Object[]{Integer.valueOf(cale.get(Calendar.MINUTE)), context.getString(R.string.time_nor)};
                        sb.append(String.format(formats2, Arrays.copyOf(parms, parms.length)));

                        sb.append(" - ");
                        sb.append(calb.get(Calendar.DAY_OF_MONTH));
                        sb.append(" ");
                        sb.append(calb.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("th","TH")));
                        sb.append(" ");
                        sb.append(calb.get(1) + 543);
                        sb.append(" ");
                        sb.append(context.getString(R.string.time));
                        sb.append(" ");
                        sb.append(calb.get(Calendar.HOUR_OF_DAY));
                        sb.append(".");

                        formats2 = "%02d %s";
                        parms = new Object[]{Integer.valueOf(calb.get(Calendar.MINUTE)), context.getString(R.string.time_nor)};
                        formats = String.format(formats2, Arrays.copyOf(parms, parms.length));
                    }
                }
                sb.append(formats);
                return sb.toString();
            } catch (ParseException e) {
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so the checked exception is thrown unchanged while the
            // compiler needs no throws clause; the return type only lets callers write throw
            // sneakyThrow(e).
            throw (T) thrown;
        }
    }


}
