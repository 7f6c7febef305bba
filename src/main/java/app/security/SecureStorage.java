package app.security;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Arrays;

import app.prefs.SecurePrefs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;

/**
 * Every key name is replaced by its SHA-256 hex before it reaches SecurePrefs.
 */
public final class SecureStorage {

    public static final SecureStorage.Companion companion = new SecureStorage.Companion((DefaultConstructorMarker)null);

    /**
     * name space for SecureStorage secure storage functions
     *
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * get {@link String} preference
         *
         * @param context   context
         * @param preKey    preference key to retrieve
         *
         * @return  saved value
         */
        public final String getString(Context context, String preKey) {
            SecurePrefs secretSecurePref;
            // A missing value or half reads as "", so an absent key returns "". A lone half is
            // returned as it is.
            if(TextUtils.equals(preKey, "authToken") || TextUtils.equals(preKey, "realmKey")){
                // these values are stored split in two halves
                String firstKey = preKey + "1";
                String secondKey = preKey + "2";
                secretSecurePref=SecurePrefs.INSTANCE;
                String value1=secretSecurePref.getString(context, this.hashKey(firstKey), "");
                String value2=secretSecurePref.getString(context, this.hashKey(secondKey), "");
                return(value1 + value2);
            }else{
                secretSecurePref=SecurePrefs.INSTANCE;
                String value=secretSecurePref.getString(context, this.hashKey(preKey), "");
                return value;
            }
        }

        /**
         * set {@link String} preference
         *
         * @param context   context
         * @param prefKey   preference key
         * @param value     value to save
         */
        public final void putString(Context context, String prefKey, String value) {
            if (!TextUtils.equals(prefKey, "authToken") && !TextUtils.equals(prefKey, "realmKey")) {
                SecurePrefs.INSTANCE.putString(context, hashKey(prefKey), value);
            } else {
                String firstKey = prefKey + "1";
                String secondKey = prefKey + "2";
                // The split is at length / 2, so "abcde" stores "ab" and "cde". getString joins
                // them back in order. A null value throws here for these keys.
                SecurePrefs.INSTANCE.putString(context, hashKey(firstKey), value.substring(0, value.length() / 2));
                SecurePrefs.INSTANCE.putString(context, hashKey(secondKey), value.substring(value.length() / 2, value.length()));
            }
        }

        /**
         * get {@link Boolean} preference
         *
         * @param context   context
         * @param preKey    preference key to retrieve
         *
         * @return  saved value
         */
        public final boolean getBoolean(Context context, String preKey) {
            SecurePrefs prefs = SecurePrefs.INSTANCE;
            // A missing key reads as false.
            String hashedKey = this.hashKey(preKey);
            return prefs.getBoolean(context, hashedKey, false);
        }

        /**
         * set {@link Boolean} preference
         *
         * @param context   context
         * @param prefKey   preference key
         * @param value     value to save
         */
        public final void putBoolean(Context context, String prefKey, boolean value) {
            SecurePrefs prefs = SecurePrefs.INSTANCE;
            String hashedKey = this.hashKey(prefKey);
            prefs.putBoolean(context, hashedKey, value);
        }

        /**
         * remove stored preference
         *
         * @param context   context
         * @param prefkey   preference key
         */
        public final void remove(Context context, String prefkey) {
            SecurePrefs.INSTANCE.remove(context, hashKey(prefkey));
            // authToken and realmKey are stored in two halves (see getString), so both go too.
            if (TextUtils.equals(prefkey, "authToken") || TextUtils.equals(prefkey, "realmKey")) {
                SecurePrefs.INSTANCE.remove(context, hashKey(prefkey + "1"));
                SecurePrefs.INSTANCE.remove(context, hashKey(prefkey + "2"));
            }
        }

        /**
         * SHA-256 of the key as lowercase hex
         */
        public final String hashKey(String key) {
            try {
                byte[] bytes = key.getBytes(Charsets.UTF_8);
                byte[] hashed = MessageDigest.getInstance("SHA-256").digest(bytes);

                String stringHashed = "";
                for (byte low:hashed) {
                    // %02x formats a Byte as its unsigned value with a leading zero, so -1 gives
                    // "ff" and 10 gives "0a".
                    String s2 = String.format("%02x", Arrays.copyOf(new Object[]{low}, 1));
                    stringHashed = stringHashed + s2;
                }

                return stringHashed;
            } catch (Throwable thrown) {
                // SHA-256 and UTF-8 are required on every Java platform, so reaching here is not
                // expected.
                throw sneakyThrow(thrown);
            }
        }

        // rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
