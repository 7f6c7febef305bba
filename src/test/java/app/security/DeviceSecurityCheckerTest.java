/*
 * Runs the device check against the Backend rule's stub server and confirms that the two values it
 * hands back let the client's encryption be read on the server. The values arrive through
 * onFailure, and a call to onResult fails the test.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.api.EncryptionHelper;
import app.image.ImageResultCallback;
import testing.Backend;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityCheckerTest {
    @Rule
    public final Backend backend = new Backend();



    @Test
    public void deviceCheckGetsR2AndTheEncryptedFieldDecryptsOnTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback runs later, so its values are held in an AtomicReference and the test waits
        // for it to fill.
        AtomicReference<String[]> exchange = new AtomicReference<>();
        new DeviceSecurityChecker().verifyDevice(activity, new ImageResultCallback() {
            @Override
            public void onResult(String result) {
                throw new AssertionError(result);
            }

            @Override
            public void onFailure(String token, String r2) {
                exchange.set(new String[]{token, r2});
            }
        });
        Loop.until(() -> exchange.get() != null);

        String r1 = exchange.get()[0];
        // The token serves as r1 on both ends: the client encrypts with r1 and r2, and the server
        // decrypts with r1 alone.
        String encrypted = EncryptionHelper.Companion.encryptText(activity, r1, exchange.get()[1], "secret-password");
        assertNotEquals("secret-password", encrypted);
        assertEquals("secret-password", backend.server.decrypt(r1, encrypted));
    }
}
