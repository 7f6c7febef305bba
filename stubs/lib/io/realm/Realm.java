// Stand-in for Realm (its native library cannot load on the JVM): Realm files kept in memory for
// the process, each with the key it was first opened with. Only the members the app calls.
package io.realm;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Realm {
    private static final Map<String, byte[]> FILE_KEYS = new HashMap<>();
    private static Context appContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        return FILE_KEYS.remove(configuration.fileName) != null;
    }

    /** Opens the default Realm; a file written with another key cannot be opened. */
    public static synchronized Realm getDefaultInstance() {
        if (appContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (defaultConfiguration == null) {
            throw new IllegalStateException("No default RealmConfiguration was found.");
        }
        byte[] fileKey = FILE_KEYS.get(defaultConfiguration.fileName);
        if (fileKey == null) {
            FILE_KEYS.put(defaultConfiguration.fileName, defaultConfiguration.key);
        } else if (!Arrays.equals(fileKey, defaultConfiguration.key)) {
            throw new IllegalArgumentException("Realm file decryption failed: " + defaultConfiguration.fileName);
        }
        return new Realm(defaultConfiguration);
    }
}
