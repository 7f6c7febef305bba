// Stand-in for Realm (its native library cannot load on the JVM): Realm files kept in memory for
// the process, each with the key it was first opened with. Only the members the app calls.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements java.io.Closeable {
    private static final Map<String, byte[]> FILE_KEYS = new HashMap<>();
    /** The objects of each Realm file, by class. */
    private static final Map<String, Map<Class<?>, List<Object>>> FILES = new HashMap<>();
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
        FILES.remove(configuration.fileName);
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
        return getInstance(defaultConfiguration);
    }

    /** Opens the Realm a configuration names; a file written with another key cannot be opened. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        byte[] fileKey = FILE_KEYS.get(configuration.fileName);
        if (fileKey == null) {
            FILE_KEYS.put(configuration.fileName, configuration.key);
        } else if (!Arrays.equals(fileKey, configuration.key)) {
            throw new IllegalArgumentException("Realm file decryption failed: " + configuration.fileName);
        }
        return new Realm(configuration);
    }

    /** The stored objects of a class, live: changes to the list change the file. */
    synchronized List<Object> table(Class<?> type) {
        return FILES.computeIfAbsent(configuration.fileName, name -> new HashMap<>())
                .computeIfAbsent(type, t -> new ArrayList<>());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    public void insert(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) insert(object);
    }

    public void insert(RealmObject object) {
        object.table = table(object.getClass());
        object.table.add(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(object);
        return copies;
    }

    /** Runs the transaction now and reports its outcome on this thread's looper, after the call returns. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        Handler handler = new Handler(Looper.myLooper());
        try {
            synchronized (Realm.class) {
                transaction.execute(this);
            }
            handler.post(onSuccess::onSuccess);
        } catch (RuntimeException e) {
            handler.post(() -> onError.onError(e));
        }
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
