/*
 * Drives the poll screens end to end against the test backend. In the first flow the topic list
 * loads its one topic, a confirming dialog starts the form with id P1, and the form's two choices
 * load and fit on a 1080 by 1920 screen. The second choice is then picked with a typed detail, and
 * the answer is sent and checked where the server stored it. The second test scans two QR codes in
 * turn and checks that a poll id opens the form while a web address leaves through ACTION_VIEW.
 */
package com.selvefen.lottery.glolottery.Poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Loop;
import static testing.Screen.layout;

@RunWith(RobolectricTestRunner.class)
public class PollTest {
    @Rule
    public final Backend backend = new Backend();




    @Test
    public void aTopicIsAnsweredAndTheServerKeepsTheAnswer() throws Exception {
        PollTopicActivity topics = Robolectric.buildActivity(PollTopicActivity.class).setup().get();
        RecyclerView list = topics.findViewById(ViewIds.recPollType_PollTypeAct);
        // Both the adapter and its single topic must be present before the list is laid out,
        // because findViewHolderForAdapterPosition returns null for rows that have not been laid
        // out.
        Loop.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap on the topic only opens a dialog; the form is started by that dialog's OK
        // button, so the started intent is read after this click.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnOk_PollDialog).performClick();
        Intent toForm = shadowOf(topics).getNextStartedActivity();
        assertEquals("P1", toForm.getStringExtra("id"));

        // The form is built from the very intent the topic screen started, so the id extra reaches
        // it as in a real launch.
        PollFormActivity form = Robolectric.buildActivity(PollFormActivity.class, toForm).setup().get();
        RecyclerView choices = form.findViewById(ViewIds.recChoice_PollFormAct);
        Loop.until(() -> choices.getAdapter() != null && choices.getAdapter().getItemCount() == 2);
        // On a 1080 x 1920 screen the choices and the Next button are in sight.
        View root = form.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 1080 by 1920 pixels, so the positions read
        // afterwards are those of a full phone screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int[] next = new int[2];
        form.findViewById(ViewIds.txvNext_PollFormAct).getLocationInWindow(next);
        // The button's bottom edge is its window y plus its height: at y 1780 with height 120 it
        // ends at 1900 and passes, while at y 1850 it would end at 1970 and fail.
        assertTrue(choices.getHeight() > 0 && next[1] + form.findViewById(ViewIds.txvNext_PollFormAct).getHeight() <= 1920);
        layout(choices);
        // The click selects the second choice; the list is laid out again before the detail field
        // is read from that row's view holder.
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout(choices);
        ((android.widget.EditText) choices.findViewHolderForAdapterPosition(1).itemView
                .findViewById(ViewIds.edtDetail_PollSingleChoice)).setText("ร้านใกล้บ้าน");
        // Clearing earlier dialogs makes sure the dialog waited for next is the one the Next tap
        // opens, not the topic dialog from the first screen.
        ShadowDialog.reset();
        form.findViewById(ViewIds.txvNext_PollFormAct).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();

        // The primary button of that dialog must finish the form with RESULT_OK after the answer
        // has been sent.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The stored answer is nested as sectionList, then questionList, then answerList, and the
        // test reads the first entry at each level.
        com.google.gson.JsonObject answer = backend.server.pollAnswers.get(0).getAsJsonArray("sectionList").get(0).getAsJsonObject()
                .getAsJsonArray("questionList").get(0).getAsJsonObject().getAsJsonArray("answerList").get(0).getAsJsonObject();
        assertEquals("C2", answer.get("choiceId").getAsString());
        assertEquals("ร้านใกล้บ้าน", answer.get("choiceText").getAsString());
    }

    @Test
    public void aScannedPollCodeOpensTheFormAndALinkOpensTheBrowser() throws Exception {
        PollTopicActivity topics = Robolectric.buildActivity(PollTopicActivity.class).setup().get();
        topics.findViewById(ViewIds.imvPollQr_PollTypeAct).performClick();
        Intent toScan = shadowOf(topics).getNextStartedActivity();
        // One scan intent is reused for two codes, a bare poll id and an https address, which the
        // topic screen must route differently.
        for (String code : new String[]{"P1", "https://example.com/poll"}) {
            com.selvefen.lottery.glolottery.ScanQR.ScanQRCodeActivity scan = Robolectric.buildActivity(
                    com.selvefen.lottery.glolottery.ScanQR.ScanQRCodeActivity.class, toScan).setup().get();
            scan.handleResult(new com.google.zxing.Result(code, null, null, com.google.zxing.BarcodeFormat.QR_CODE));
            // The scanner's result code and intent are handed back to the topic screen by hand, so
            // its result handler runs on this code.
            shadowOf(topics).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            Intent opened = shadowOf(topics).getNextStartedActivity();
            // The poll id must open the form carrying that id, while the address must be opened
            // through ACTION_VIEW with the address as its data.
            if (code.equals("P1")) {
                assertEquals(PollFormActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("P1", opened.getStringExtra("id"));
            } else {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals(code, opened.getDataString());
            }
        }
    }
}
