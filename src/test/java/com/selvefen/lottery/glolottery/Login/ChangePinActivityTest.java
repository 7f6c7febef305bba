/*
 * Runs ChangePinActivity's keypad flow against the Backend rule's server: the old PIN first, then
 * the new PIN, then its confirmation. start signs in and opens the screen as after a password
 * login, with an empty cardNo. enter types one six-digit PIN and lets delayed work run. The tests
 * cover a successful change through the OTP, a wrong old PIN that requests no OTP and clears the
 * field, and an expired session that signs out and sends the agent to login.
 */
package com.selvefen.lottery.glolottery.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;


import com.selvefen.lottery.glolottery.Login.ChangePIN.ChangePinActivity;
import com.selvefen.lottery.glolottery.Login.OTP.OTPActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.PinNotMatchDialog;
import app.security.SecureStorage;
import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Keypad;
import testing.Loop;

/** Change PIN: old, new and confirmation on the keypad, then the OTP. */
@RunWith(RobolectricTestRunner.class)
public class ChangePinActivityTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Built in start, so every test begins at the old-PIN step.
     */
    private ChangePinActivity activity;

    @Before
    public void start() throws Exception {
        backend.signIn();
        // As the settings screen opens it after a password login: no card number stored.
        Intent intent = new Intent().putExtra("cardNo", "").putExtra("gloId", "GLO0001").putExtra("email", "");
        activity = Robolectric.buildActivity(ChangePinActivity.class, intent).setup().get();
    }


    private void enter(String pin) {
        Keypad.press(activity.findViewById(ViewIds.recPin_SetPin), pin);
        // idleFor advances the main looper's clock by 200 ms, so tasks posted with delays up to
        // that run before the next PIN is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void theNewPinTakesEffectAfterTheOtp() throws Exception {
        // 123456 is accepted as the old PIN, and 654321 is the new PIN, typed twice.
        enter("123456");
        enter("654321");
        enter("654321");
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();

        Intent toOtp = shadowOf(activity).getNextStartedActivity();
        // The function extra tells the OTP screen which change it is confirming.
        assertEquals("changePIN", toOtp.getStringExtra("function"));
        OTPActivity otp = backend.confirmOtp(toOtp);

        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        // After the OTP, the server's record holds the new PIN.
        assertEquals("654321", backend.server.agent("cardNo", "1101700203450").get("pin").getAsString());
    }

    @Test
    public void aWrongOldPinStartsOverWithTheNotMatchDialog() throws Exception {
        // With 111111 as the old PIN, the flow ends in PinNotMatchDialog instead of an OTP.
        enter("111111");
        enter("654321");
        enter("654321");
        Loop.until(() -> ShadowDialog.getLatestDialog() instanceof PinNotMatchDialog);
        // No OTP was requested, and the PIN field is empty again, ready to start over.
        assertTrue(backend.server.pendingOtps.isEmpty());
        assertEquals("", ((EditText) activity.findViewById(ViewIds.edtPin_SetPin)).getText().toString());
    }

    @Test
    public void anExpiredSessionForcesLoginWithTheServersMessage() throws Exception {
        // With no server sessions left, the request made after the three PINs gets the server's
        // re-login message. gloId is stored as it would be after a password login.
        backend.server.sessions.clear();
        SecureStorage.companion.putString(activity, "gloId", "GLO0001");
        enter("123456");
        enter("654321");
        enter("654321");
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("กรุณาเข้าสู่ระบบใหม่", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(ViewIds.AppTextView_Dialog_Message)).getText().toString());
        // By the time the message shows, isLoggedIn already reports false.
        assertFalse(app.security.AuthNavigator.companion.isLoggedIn(activity));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();
        // The dialog's primary button starts the next screen for a result, with request code 605.
        assertEquals(605, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
