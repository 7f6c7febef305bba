/*
 * Changes a signed-in agent's password through ChangePasswordActivity and its OTP step, against
 * the Backend rule's server. start signs in and stores only gloId, as after a password login. The
 * test then enters matching passwords, accepts the confirmation dialog and follows the started OTP
 * intent. Finally it checks the OTP screen's result, the success message and the password stored
 * on the server.
 */
package com.selvefen.lottery.glolottery.Login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selvefen.lottery.glolottery.Login.ChangePassword.ChangePasswordActivity;
import com.selvefen.lottery.glolottery.Login.OTP.OTPActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.security.SecureStorage;
import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void start() throws Exception {
        backend.signIn();
        // As after a password login: gloId stored, no card number.
        SecureStorage.companion.putString(RuntimeEnvironment.getApplication(), "gloId", "GLO0001");
    }


    @Test
    public void theNewPasswordTakesEffectAfterTheOtp() throws Exception {
        // Only the email arrives in this intent, so the gloId checked on the OTP intent comes from
        // the SecureStorage value set in start.
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent().putExtra("email", "agent01@example.com")).setup().get();
        ((EditText) activity.findViewById(ViewIds.edtPass_ChangePassword)).setText("Chang3dPass");
        ((EditText) activity.findViewById(ViewIds.edtConfirmPass_ChangePassword)).setText("Chang3dPass");
        activity.findViewById(ViewIds.btnNext_ChangePassword).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        // Accepting the confirmation dialog's primary button is what starts the OTP screen.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();

        Intent toOtp = shadowOf(activity).getNextStartedActivity();
        assertEquals("GLO0001", toOtp.getStringExtra("gloId"));
        // backend.confirmOtp returns the OTP activity, whose result code is checked next.
        OTPActivity otp = backend.confirmOtp(toOtp);

        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        assertEquals("เปลี่ยนรหัสผ่านเรียบร้อยแล้ว", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.AppTextView_Dialog_Message)).getText().toString());
        // The server keeps the agent under card number 1101700203450, even though no card number
        // is stored on the device.
        assertEquals("Chang3dPass", backend.server.agent("cardNo", "1101700203450").get("password").getAsString());
    }
}
