/*
 * Checks the login gate with a plain Activity and SecureStorage. requireLogin refuses and offers
 * login until a gloId and an authToken are stored, and forceLoginWithMessage drops a stored
 * session and routes the user to login. Each login is started for a result, and the request code
 * the caller passes is the one the started login carries.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selvefen.lottery.glolottery.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.ids.ViewIds;

/** The login gate every screen behind login goes through. */
@RunWith(RobolectricTestRunner.class)
public class AuthNavigatorTest {

    @Test
    public void aSignedOutUserIsAskedToLogInAndASignedInOnePasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // When signed out, requireLogin returns false and shows a two-button dialog; its OK button
        // starts LoginActivity for a result.
        assertFalse(AuthNavigator.companion.requireLogin(activity, 601));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnOk_twoButtonDialog).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Storing both values is enough for the same call, with the same request code, to return
        // true.
        SecureStorage.companion.putString(activity, "gloId", "GLO0001");
        SecureStorage.companion.putString(activity, "authToken", "0123456789abcdef");
        assertTrue(AuthNavigator.companion.requireLogin(activity, 601));
    }

    @Test
    public void aForcedLoginDropsTheSessionAndShowsTheServersMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecureStorage.companion.putString(activity, "gloId", "GLO0001");
        SecureStorage.companion.putString(activity, "authToken", "0123456789abcdef");

        AuthNavigator.companion.forceLoginWithMessage(activity, 605, "เซสชันหมดอายุ");
        // The session is cleared before the user answers, and the dialog shows the caller's
        // message text as given.
        assertFalse(AuthNavigator.companion.isLoggedIn(activity));
        assertEquals("เซสชันหมดอายุ", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(ViewIds.AppTextView_Dialog_Message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();
        // The primary button starts login for a result with request code 605, the code passed in
        // above.
        assertEquals(605, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
