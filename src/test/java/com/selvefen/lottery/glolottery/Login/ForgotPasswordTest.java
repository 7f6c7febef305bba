/*
 * Walks three flows that begin on LoginActivity, against the Backend rule's server: forgot
 * password, forgot PIN and create PIN. Each flow builds the next activity from the intent the
 * previous one started, so its steps must run in order. type and dialogMessage write and read
 * views, and setPinAndConfirmOtp covers the shared step of typing the PIN twice and confirming the
 * OTP. Each flow ends by checking the password or PIN stored on the server, and the create-PIN
 * flow also checks that PIN login works once the agent is verified.
 */
package com.selvefen.lottery.glolottery.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selvefen.lottery.glolottery.Login.ForgotPassword.ForgotPasswordActivity;
import com.selvefen.lottery.glolottery.Login.ForgotPassword.SetNewPasswordActivity;
import com.selvefen.lottery.glolottery.Login.OTP.OTPActivity;
import com.selvefen.lottery.glolottery.Login.VerifyAgent.VerifyAgentActivity;
import com.selvefen.lottery.glolottery.Login.VerifyAgent.VerifyAgentSelectTypeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Keypad;
import testing.Loop;

/** From the login screen: forgot password, forgot PIN and create PIN, each confirmed by its OTP. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @Rule
    public final Backend backend = new Backend();



    /**
     * Sets the text straight on the EditText with that id, which must exist on the given activity.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the latest dialog's message, so it must be called only after a dialog has been shown.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.AppTextView_Dialog_Message)).getText().toString();
    }

    @Test
    public void aNewPasswordTakesEffectOnceTheOtpIsConfirmed() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(ViewIds.txvForgotPassword_Login).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The same card number, email and phone recur in the other flows and in the server
        // lookups.
        type(forgot, ViewIds.edtIDCard_ForgotPassword, "1101700203450");
        type(forgot, ViewIds.edtEmail_ForgotPassword, "agent01@example.com");
        type(forgot, ViewIds.edtPhone_ForgotPassword, "0812345678");
        forgot.findViewById(ViewIds.btnNextStepProcess_ForgotPassword).performClick();
        // peekNextStartedActivity waits without consuming the intent, which getNextStartedActivity
        // then takes.
        Loop.until(() -> shadowOf(forgot).peekNextStartedActivity() != null);

        Intent toSet = shadowOf(forgot).getNextStartedActivity();
        SetNewPasswordActivity set = Robolectric.buildActivity(SetNewPasswordActivity.class, toSet).setup().get();
        type(set, ViewIds.edtPass_SetNewPassword, "NewPassw0rd");
        type(set, ViewIds.edtConfirmPass_SetNewPassword, "NewPassw0rd");
        // Resetting ShadowDialog makes the wait below match only a dialog raised by this click,
        // not one left over from earlier.
        ShadowDialog.reset();
        set.findViewById(ViewIds.btnNext_SetNewPassword).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();

        Intent toOtp = shadowOf(set).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), toOtp.getComponent().getClassName());
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, toOtp).setup().get();
        // The first ref code is kept to show that resending issues a different one.
        String firstRef = toOtp.getStringExtra("refCode");

        ShadowDialog.reset();
        otp.findViewById(ViewIds.txvSendOTPAgain_OTP).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        // The new ref is the first key of the server's pending OTPs, and the screen must show it
        // after "Ref : ".
        String ref = backend.server.pendingOtps.keySet().iterator().next();
        assertNotEquals(firstRef, ref);
        assertEquals("Ref : " + ref, ((TextView) otp.findViewById(ViewIds.txvRefCode_OTP)).getText().toString());

        // Types an OTP that cannot be the right one: 111111 if the pending OTP is 000000, and
        // 000000 otherwise.
        type(otp, ViewIds.edtPin_OTP, "000000".equals(backend.server.pendingOtps.get(ref).get("otp")) ? "111111" : "000000");
        ShadowDialog.reset();
        otp.findViewById(ViewIds.btnConfirmOTP_OTP).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        // A wrong OTP only shows an error dialog, and the same ref is confirmed on the next try.
        assertEquals("รหัส OTP ไม่ถูกต้อง", dialogMessage());

        // This time the server's own OTP for the ref is entered.
        type(otp, ViewIds.edtPin_OTP, (String) backend.server.pendingOtps.get(ref).get("otp"));
        ShadowDialog.reset();
        otp.findViewById(ViewIds.btnConfirmOTP_OTP).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();
        // Once the success dialog is accepted, the OTP screen's result is RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        assertEquals("NewPassw0rd", backend.server.agent("cardNo", "1101700203450").get("password").getAsString());
    }

    @Test
    public void aNewPinFromForgotPinTakesEffectOnceTheOtpIsConfirmed() throws Exception {
        // pinEnabled is stored before LoginActivity is built, so the value is already there during
        // setup.
        app.security.SecureStorage.companion.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "pinEnabled", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(ViewIds.txvForgotPin_Login).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forgot, ViewIds.edtIDCard_ForgotPassword, "1101700203450");
        type(forgot, ViewIds.edtEmail_ForgotPassword, "agent01@example.com");
        type(forgot, ViewIds.edtPhone_ForgotPassword, "0812345678");
        forgot.findViewById(ViewIds.btnNextStepProcess_ForgotPassword).performClick();
        Loop.until(() -> shadowOf(forgot).peekNextStartedActivity() != null);

        // On the forgot-PIN path, the forgot screen starts SetPinActivity instead of
        // SetNewPasswordActivity.
        com.selvefen.lottery.glolottery.Login.SetPin.SetPinActivity set = Robolectric.buildActivity(
                com.selvefen.lottery.glolottery.Login.SetPin.SetPinActivity.class, shadowOf(forgot).getNextStartedActivity()).setup().get();
        // The OTP's function extra is forgotPIN on this path and createPIN in the next test.
        assertEquals("forgotPIN", setPinAndConfirmOtp(set, "246810"));
        assertEquals("246810", backend.server.agent("cardNo", "1101700203450").get("pin").getAsString());
    }

    @Test
    public void aPinCreatedFromTheLoginScreenTurnsOnPinLoginOnceTheAgentIsVerified() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The credentials are typed first, then the create-PIN link is tapped.
        type(login, ViewIds.edtUsername, "agent01");
        type(login, ViewIds.edtPassword, "Passw0rd");
        login.findViewById(com.selvefen.lottery.agent.R.id.txvCreatePin_Login).performClick();
        com.selvefen.lottery.glolottery.Login.SetPin.SetPinActivity set = Robolectric.buildActivity(
                com.selvefen.lottery.glolottery.Login.SetPin.SetPinActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        assertEquals("createPIN", setPinAndConfirmOtp(set, "135790"));
        assertEquals("135790", backend.server.agent("cardNo", "1101700203450").get("pin").getAsString());
        // A fresh LoginActivity shows the PIN login section once a PIN exists.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, again.findViewById(ViewIds.conLoginWithPin).getVisibility());

        // No card is stored on this device yet: the PIN login asks to register, and agent verification stores it.
        ShadowDialog.reset();
        Keypad.press(again.findViewById(ViewIds.recPin_LoginWithPin), "135790");
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        // The OK button of the two-button dialog leads to the agent-type choice.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnOk_twoButtonDialog).performClick();
        VerifyAgentSelectTypeActivity select = Robolectric.buildActivity(VerifyAgentSelectTypeActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        // Choosing the agent card opens VerifyAgentActivity, which takes a card number, an agent
        // number, an email and a mobile number.
        select.findViewById(ViewIds.cardAgent).performClick();
        VerifyAgentActivity verify = Robolectric.buildActivity(VerifyAgentActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        type(verify, ViewIds.edtIDCard_VerifyQoata, "1101700203450");
        type(verify, ViewIds.edtAgentNo_VerifyQoata, "A0001");
        type(verify, ViewIds.edtEmail_VerifyQoata, "agent01@example.com");
        type(verify, ViewIds.edtMobile_VerifyQoata, "0812345678");
        verify.findViewById(ViewIds.btnConfirmWithData_VerifyAgent).performClick();
        // Verification is done once that screen finishes.
        Loop.until(verify::isFinishing);

        // The same PIN on the same login screen now signs in, and the screen finishes with
        // RESULT_OK.
        Keypad.press(again.findViewById(ViewIds.recPin_LoginWithPin), "135790");
        Loop.until(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /** Types the PIN twice on SetPinActivity's keypad, confirms the OTP; gives the OTP's function. */
    private String setPinAndConfirmOtp(com.selvefen.lottery.glolottery.Login.SetPin.SetPinActivity set, String pin) throws Exception {
        // Pressing pin + pin enters the PIN and its confirmation in one run, for example
        // 246810246810.
        Keypad.press(set.findViewById(ViewIds.recPin_SetPin), pin + pin);
        // The intent SetPinActivity started, taken through testing.Screen.started, is what opens
        // the OTP screen.
        Intent toOtp = testing.Screen.started(set);
        OTPActivity otp = backend.confirmOtp(toOtp);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        // Hands the OTP result back to SetPinActivity, as the system does when the OTP screen
        // returns.
        shadowOf(set).receiveResult(toOtp, Activity.RESULT_OK, null);
        return toOtp.getStringExtra("function");
    }
}
