/*
 * Checks the profile settings screen, with the agent signed in and its card number in secure
 * storage before each test. The first test waits for the settings to load and expects
 * notifications to be on. It then checks that the change-PIN row hands the stored card number to
 * the PIN screen. Last, it switches notifications off and leaves through the menu icon, then reads
 * the agent's notice flag on the server. The second test checks that an ended session forces
 * login.
 */
package com.selvefen.lottery.glolottery.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.selvefen.lottery.glolottery.Login.ChangePIN.ChangePinActivity;
import com.selvefen.lottery.glolottery.Profile.ProfileSetting.SettingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.security.SecureStorage;
import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void start() throws Exception {
        backend.signIn();
        // The change-PIN intent is expected to carry this exact number, so the two values must
        // match.
        SecureStorage.companion.putString(RuntimeEnvironment.getApplication(), "cardNo", "1101700203450");
    }


    @Test
    public void notificationsAreSwitchedOffOnTheServerAndTheAccountRowsOpenTheirScreens() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View loading = activity.findViewById(ViewIds.loading_settingProfileAct);
        // The switch shows the server's value only after loading ends.
        Loop.until(() -> loading.getVisibility() == View.GONE);
        Switch notice = activity.findViewById(ViewIds.switchNoti_settingProfileAct);
        assertTrue(notice.isChecked());

        activity.findViewById(ViewIds.llyChangePin_profileAct).performClick();
        Intent changePin = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePinActivity.class.getName(), changePin.getComponent().getClassName());
        assertEquals("1101700203450", changePin.getStringExtra("cardNo"));

        notice.setChecked(false);
        activity.findViewById(ViewIds.imvMenu_settingProfileAct).performClick();
        // Leaving the screen is what sends the switch state, so the server is read only after the
        // activity is finishing.
        Loop.until(activity::isFinishing);
        assertFalse(backend.server.agent("cardNo", "1101700203450").get("notice").getAsBoolean());
    }

    @Test
    public void anEndedSessionSendsTheAgentToLogin() throws Exception {
        // With no sessions, the stored token matches nothing on the server.
        backend.server.sessions.clear();
        Backend.forcedToLogin(Robolectric.buildActivity(SettingActivity.class).setup().get());
    }
}
