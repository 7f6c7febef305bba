/*
 * Checks the ticket verification screen by feeding it scanned codes the way the scanner screen
 * returns them. The open helper grants the camera permission before it builds the activity. The
 * scan helper clicks the validate text, checks that the scanner was started and answers it with
 * RESULT_OK and the code. It then returns the dialog that the result brings. One test expects a
 * ticket code to be split into number, period and set and then read aloud; the other expects a URL
 * to give the not-found title.
 */
package com.selvefen.lottery.glolottery.VerifyLottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.ScanQR.ScanQRCodeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import testing.Backend;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class VerifyLotteryActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** Scans the code on the screen, as the scanner screen hands it back, and returns the dialog shown. */
    private Dialog scan(VerifyLotteryActivity activity, String code) throws InterruptedException {
        // Resets the recorded dialogs so the wait below can only end on the dialog this scan
        // brings.
        ShadowDialog.reset();
        activity.findViewById(R.id.txvValidate_VerifyLotteryAct).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanQRCodeActivity.class.getName(), scanner.getComponent().getClassName());
        // Delivers the result as though the scanner had returned it, with the scanned text under
        // "code".
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("code", code));
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private VerifyLotteryActivity open() {
        // Granted before the activity is built, so any camera check it makes at start already
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(VerifyLotteryActivity.class).setup().get();
    }

    @Test
    public void aScannedTicketShowsItsDrawSetAndTypeAndIsReadAloud() throws Exception {
        VerifyLotteryActivity activity = open();
        // Both example lists hold three rows as soon as setup ends, with no wait on the looper.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rcvTrueLottery_VerifyLotteryAct)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rcvFakeLottery_VerifyLotteryAct)).getAdapter().getItemCount());

        // In the expected dialog, the last part of this code is the title, and 24 and 07 appear as
        // the period and the set.
        Dialog dialog = scan(activity, "69-24-07-123456");
        assertEquals("123456", ((TextView) dialog.findViewById(R.id.txvTitle_resultDialog)).getText().toString());
        assertEquals("งวดประจำวันที่ 16 ธันวาคม 2569\nงวดที่ 24 ชุดที่ 07 ประเภทสลากกินแบ่งรัฐบาล",
                ((TextView) dialog.findViewById(R.id.txvMessage_resultDialog)).getText().toString());

        dialog.findViewById(R.id.imvSpeak_resultDialog).performClick();
        // The test runs the engine's init callback with SUCCESS itself; only then is the spoken
        // text recorded, digits read one by one.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().startsWith("เลข  1 2 3 4 5 6 งวดประจำวันที่"));
    }

    @Test
    public void aCodeThatIsNotATicketShowsNotFound() throws Exception {
        // A code without the dash-separated ticket form gives the app's data_not_found string as
        // the dialog title.
        Dialog dialog = scan(open(), "https://example.com/x");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.data_not_found),
                ((TextView) dialog.findViewById(R.id.txvTitle_resultDialog)).getText().toString());
    }
}
