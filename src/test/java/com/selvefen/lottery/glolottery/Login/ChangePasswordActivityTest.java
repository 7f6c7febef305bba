package com.selvefen.lottery.glolottery.Login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selvefen.lottery.glolottery.Login.ChangePassword.ChangePasswordActivity;
import com.selvefen.lottery.glolottery.Login.OTP.OTPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.security.SecureStorage;
import app.ui.ids.ViewIds;
import stub.StubServer;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer().start();
        server.sessions.put("0123456789abcdef", server.agent("cardNo", "1101700203450"));
        SecureStorage.companion.putString(RuntimeEnvironment.getApplication(), "authToken", "0123456789abcdef");
        SecureStorage.companion.putString(RuntimeEnvironment.getApplication(), "gloId", "GLO0001");
        SecureStorage.companion.putString(RuntimeEnvironment.getApplication(), "cardNo", "1101700203450");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theNewPasswordTakesEffectAfterTheOtp() throws Exception {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent().putExtra("email", "agent01@example.com")).setup().get();
        ((EditText) activity.findViewById(ViewIds.edtPass_ChangePassword)).setText("Chang3dPass");
        ((EditText) activity.findViewById(ViewIds.edtConfirmPass_ChangePassword)).setText("Chang3dPass");
        activity.findViewById(ViewIds.btnNext_ChangePassword).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();

        Intent toOtp = shadowOf(activity).getNextStartedActivity();
        assertEquals("GLO0001", toOtp.getStringExtra("gloId"));
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, toOtp).setup().get();
        ((EditText) otp.findViewById(ViewIds.edtPin_OTP)).setText((String) server.pendingOtps.get(toOtp.getStringExtra("refCode")).get("otp"));
        ShadowDialog.reset();
        otp.findViewById(ViewIds.btnConfirmOTP_OTP).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        assertEquals("Chang3dPass", server.agent("cardNo", "1101700203450").get("password").getAsString());
    }
}
