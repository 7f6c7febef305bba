/*
 * On startup, starts Countly analytics with view tracking and crash reporting, then initializes
 * Realm and installs an encrypted default configuration. The Realm key is kept in SecureStorage
 * under "realmKey" as the text form of Arrays.toString. When no key or an empty key is stored, a
 * new random 64-byte key is made, any existing Realm for that configuration is deleted, and the
 * key is saved. Otherwise the stored text is parsed back into bytes. If building the configuration
 * from those bytes throws, a fresh random key replaces it in the same way.
 */
package com.selvefen.lottery.glolottery;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.selvefen.lottery.agent.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import app.security.SecureStorage;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.DeviceId;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The device id passed to Countly is the ANDROID_ID setting with "2" appended, sent with
        // the OPEN_UDID id type.
        Countly.sharedInstance()
                .init(this, this.getString(R.string.countly_server), this.getString(R.string.app_key_countly), Settings.Secure.getString(this.getApplicationContext()
                    .getContentResolver(), "android_id") + "2", DeviceId.Type.OPEN_UDID);
        Countly.sharedInstance()
                .setViewTracking(true);
        Countly.sharedInstance()
                .enableCrashReporting();

        Context context = this.getApplicationContext();
        Realm.init(context);

        // This 64-byte buffer is filled and used only on the path where no key is stored yet.
        byte[] key = new byte[64];
        SecureStorage.Companion storage = SecureStorage.companion;
        CharSequence savedKey = storage.getString(this, "realmKey");

        boolean noSavedKey;
        // An empty stored string is treated the same as no stored key.
        if (savedKey != null) {
            noSavedKey = savedKey.length() == 0;
        } else {
            noSavedKey = true;
        }

        RealmConfiguration configuration;
        String keyText;

        if (noSavedKey) {
            (new SecureRandom()).nextBytes(key);
            configuration = (new RealmConfiguration.Builder()).encryptionKey(key).build();

            // Deletes the Realm file for this configuration so the new random key is not used
            // against data written under a different key.
            Realm.deleteRealm(configuration);
            Realm.setDefaultConfiguration(configuration);
            keyText = Arrays.toString(key);
            Intrinsics.checkNotNullExpressionValue(keyText, "toString(key)");

            storage.putString(this, "realmKey", keyText);
        } else {
            // The key is stored as the text of Arrays.toString, e.g. "[1, -2, 3]"
            keyText = storage.getString(this, "realmKey");
            // Drops the first and last characters, the brackets, so "[1, -2, 3]" becomes "1, -2,
            // 3", which the split on ", " turns into "1", "-2" and "3", parsed as the bytes 1, -2
            // and 3.
            keyText = keyText.substring(1, keyText.length() - 1);
            Intrinsics.checkNotNullExpressionValue(keyText, "this as java.lang.String…ing(startIndex, endIndex)");
            List parts = StringsKt.split(keyText, new String[]{", "}, false, 0);

            byte[] storedKey = new byte[parts.size()];

            int i = 0;
            int size = parts.size();

            while (i < size) {
                storedKey[i] = Byte.parseByte((String) parts.get(i));
                ++i;
            }

            // If the builder rejects the parsed key, the catch writes new random bytes into the
            // same array, deletes the Realm for that key, and saves the new key text.
            try {
                Realm.setDefaultConfiguration((new RealmConfiguration.Builder()).encryptionKey(storedKey).build());
            } catch (Exception e) {
                (new SecureRandom()).nextBytes(storedKey);
                configuration = (new RealmConfiguration.Builder()).encryptionKey(storedKey).build();
                Realm.deleteRealm(configuration);
                Realm.setDefaultConfiguration(configuration);
                storage = SecureStorage.companion;
                keyText = Arrays.toString(storedKey);
                Intrinsics.checkNotNullExpressionValue(keyText, "toString(key)");
                storage.putString(this, "realmKey", keyText);
            }
        }
    }
}
