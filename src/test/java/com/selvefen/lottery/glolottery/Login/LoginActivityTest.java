/*
 * Drives the login screen against the stub backend from the Backend rule, checking the stored
 * session and what the screen returns to its caller. Credential tests go through logIn and then
 * wait with Loop.until, since login completes after the click. The PIN test seeds SecureStorage
 * before the activity is built, because the PIN layout is already visible once setup ends.
 */
package com.selvefen.lottery.glolottery.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.selvefen.lottery.glolottery.Login.VerifyAgent.VerifyAgentSelectTypeActivity;

import app.security.AuthNavigator;
import app.security.SecureStorage;
import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Keypad;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final Backend backend = new Backend();



    /**
     * Builds the activity with the given intent, fills both fields and taps login without waiting,
     * so each caller must wait for the finish or a dialog itself.
     */
    private LoginActivity logIn(Intent intent, String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(ViewIds.edtUsername)).setText(username);
        ((EditText) activity.findViewById(ViewIds.edtPassword)).setText(password);
        activity.findViewById(ViewIds.txvLogin_Login).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheSessionAndEchoesTheDeepLinkExtras() throws Exception {
        // These extras stand for a deep link that needed login; newsId must come back in the
        // result so the caller can carry on to the item.
        Intent intent = new Intent().putExtra("requestCode", 603).putExtra("newsId", "N7");
        LoginActivity activity = logIn(intent, "agent01", "Passw0rd");
        Loop.until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("N7", shadowOf(activity).getResultIntent().getStringExtra("newsId"));
        assertEquals("GLO0001", SecureStorage.companion.getString(activity, "gloId"));
        // The stored token must be one the server holds as an open session, not just any non-empty
        // string.
        assertTrue(backend.server.sessions.containsKey(SecureStorage.companion.getString(activity, "authToken")));
        assertTrue(AuthNavigator.companion.isLoggedIn(activity));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndUnknownUserTheRegisterPrompt() throws Exception {
        LoginActivity activity = logIn(new Intent(), "agent01", "wrong");
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.AppTextView_Dialog_Message)).getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(AuthNavigator.companion.isLoggedIn(activity));

        // Clearing the recorded dialogs makes the next wait see only the dialog from the second
        // attempt, not the one left over from the wrong password.
        ShadowDialog.reset();
        LoginActivity unknown = logIn(new Intent(), "nobody", "x");
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming the prompt for an unknown user opens the agent verification type screen.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnOk_twoButtonDialog).performClick();
        assertEquals(VerifyAgentSelectTypeActivity.class.getName(),
                shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeviceWithAPinLogsInWithThePinKeypad() throws Exception {
        // A stored card number plus the PIN flag is the state this test gives the screen before
        // expecting PIN login.
        SecureStorage.companion.putString(org.robolectric.RuntimeEnvironment.getApplication(), "cardNo", "1101700203450");
        SecureStorage.companion.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "pinEnabled", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(ViewIds.conLoginWithPin).getVisibility());
        Keypad.press(activity.findViewById(ViewIds.recPin_LoginWithPin), "12349<56");
        Loop.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(AuthNavigator.companion.isLoggedIn(activity));
    }
}
