/*
 * Covers agent verification: the type chooser starts VerifyAgentActivity, which checks four
 * identity fields against the stub backend and either returns the agent's id or shows a mismatch
 * dialog. The verify helper types a fixed card number, email and mobile, so only the agent or
 * quota number and the intent's type differ between tests.
 */
package com.selvefen.lottery.glolottery.Login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selvefen.lottery.glolottery.Login.VerifyAgent.VerifyAgentActivity;
import com.selvefen.lottery.glolottery.Login.VerifyAgent.VerifyAgentSelectTypeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.security.SecureStorage;
import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class VerifyAgentActivityTest {
    @Rule
    public final Backend backend = new Backend();



    /**
     * Submits without waiting; callers poll for the finish or a dialog, as the answer arrives
     * after the click.
     */
    private VerifyAgentActivity verify(Intent intent, String number) {
        VerifyAgentActivity activity = Robolectric.buildActivity(VerifyAgentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(ViewIds.edtIDCard_VerifyQoata)).setText("1101700203450");
        ((EditText) activity.findViewById(ViewIds.edtAgentNo_VerifyQoata)).setText(number);
        ((EditText) activity.findViewById(ViewIds.edtEmail_VerifyQoata)).setText("agent01@example.com");
        ((EditText) activity.findViewById(ViewIds.edtMobile_VerifyQoata)).setText("0812345678");
        activity.findViewById(ViewIds.btnConfirmWithData_VerifyAgent).performClick();
        return activity;
    }

    @Test
    public void theAgentChoiceVerifiesByAgentNumberAndKeepsTheCardForPinLogin() throws Exception {
        VerifyAgentSelectTypeActivity select = Robolectric.buildActivity(VerifyAgentSelectTypeActivity.class).setup().get();
        select.findViewById(ViewIds.cardAgent).performClick();
        // The chooser's intent is passed on unchanged, so whatever type it set for the agent card
        // is what verification sees.
        Intent started = shadowOf(select).getNextStartedActivity();

        VerifyAgentActivity activity = verify(started, "A0001");
        Loop.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("GLO0001", shadowOf(activity).getResultIntent().getStringExtra("gloId"));
        // The card number lands under the same key the PIN login test seeds before expecting PIN
        // login.
        assertEquals("1101700203450", SecureStorage.companion.getString(activity, "cardNo"));

        // Feeding the verified result back to the chooser makes it finish with RESULT_OK too,
        // passing the success up the chain.
        shadowOf(select).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }

    @Test
    public void aQuotaHolderIsCheckedAgainstTheQuotaNumber() throws Exception {
        // Type 1 with the agent number that passes in agent mode is rejected, so the expected
        // number depends on the type extra.
        VerifyAgentActivity activity = verify(new Intent().putExtra("type", 1), "A0001");
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("ข้อมูลไม่ตรงกับทะเบียน",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.AppTextView_Dialog_Message)).getText().toString());
    }
}
