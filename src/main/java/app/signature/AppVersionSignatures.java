/*
 * Builds Glide cache keys tied to the app's version code, so cached entries can be told apart per
 * installed version. getSignature keeps one key per package name and creates it through
 * createSignature. createSignature reads the package info and wraps its version string in an
 * ObjectKey.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignatures {

    public static final ConcurrentMap<String, Key> SIGNATURE_CACHE = new ConcurrentHashMap<>();

    /**
     * Logs and returns null when the package manager cannot find the app's own package.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
        }
        return null;
    }

    // Falls back to a random value when the package info could not be read.
    public static String getVersionString(PackageInfo packageInfo) {
        // For example, versionCode 42 yields the string "42".
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    // One signature is kept per package name.
    public static Key getSignature(Context context) {
        String packageName = context.getPackageName();
        Key result = SIGNATURE_CACHE.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // putIfAbsent settles races: if another thread stored a key first, that stored key is
            // returned, so every caller gets the same one.
            Key toCache = SIGNATURE_CACHE.putIfAbsent(packageName, result);
            if (toCache != null) {
                result = toCache;
            }
        }
        return result;
    }

    public static Key createSignature(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        String versionCode = getVersionString(packageInfo);
        return new ObjectKey(versionCode);
    }
}
