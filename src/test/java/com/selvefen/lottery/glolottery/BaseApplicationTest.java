/*
 * Checks that starting the application stores a Realm key in SecureStorage and that a later
 * onCreate keeps the same key. The key is stored as bracketed, comma-separated values, so
 * stripping the brackets and splitting gives 64 entries.
 */
package com.selvefen.lottery.glolottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import app.security.SecureStorage;
import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startStoresA64ByteRealmKeyAndReusesItOnTheNextStart() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        String key = SecureStorage.companion.getString(app, "realmKey");
        assertEquals(64, key.substring(1, key.length() - 1).split(", ").length);
        assertNotNull(Realm.getDefaultInstance());

        app.onCreate();
        assertEquals(key, SecureStorage.companion.getString(app, "realmKey"));
    }
}
