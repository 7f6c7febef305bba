/*
 * A stateless singleton over one private SharedPreferences file named secure_prefs. Each call
 * looks the file up again through the Context it is given and holds no reference to it. Writes use
 * apply, which updates memory at once and writes to disk in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own SharedPreferences file, under the keys that SecureStorage has already hashed.
 */
public final class SecurePrefs {

    public static final SecurePrefs INSTANCE = new SecurePrefs();

    private SecurePrefs() {
    }

    private SharedPreferences prefs(Context context) {
        // Going through the application context makes every caller reach the same file.
        return context.getApplicationContext().getSharedPreferences("secure_prefs", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
