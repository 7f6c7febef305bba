/*
 * Walks LotteryInfoActivity through its ticket, place and agent pages to the confirm screen, then
 * checks what that screen saves on the stub server, both online and while the server is down. Each
 * step is advanced through next, which clears recorded dialogs so told only sees messages from
 * that tap, and page reads the pager's position. Scan results are pushed straight into the step
 * fragments' onActivityResult, and toConfirm returns the intent the last step starts.
 */
package com.selvefen.lottery.glolottery.MyLottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.MyLottery.LotteryInformation.AddLotteryConfirmActivity;
import com.selvefen.lottery.glolottery.MyLottery.LotteryInformation.LotteryInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dratelin.ScanMyLotteryFragment;
import app.offline.OfflineComplainStore;
import lottery.ui.LotteryPagerAdapter;
import stub.StubServer;
import testing.Backend;
import testing.Loop;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
public class LotteryWizardTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Set by toConfirm; told, next and page all read it, so they only work once toConfirm has
     * built the activity.
     */
    private LotteryInfoActivity wizard;

    /** Whether a dialog with the message showed since the last step. */
    private boolean told(int message) {
        // Reads each shown dialog's shared message view, so every dialog raised during a step must
        // have one.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            if (wizard.getString(message).equals(((TextView) dialog.findViewById(R.id.AppTextView_Dialog_Message)).getText().toString())) return true;
        return false;
    }

    private void next() {
        ShadowDialog.reset();
        wizard.findViewById(R.id.txvNext).performClick();
    }

    private int page() {
        return ((ViewPager) wizard.findViewById(R.id.vpgStep_lotteryDetailAct)).getCurrentItem();
    }

    /** Runs the wizard to its confirm screen with one scanned ticket, the first province and a typed agent. */
    private Intent toConfirm() throws InterruptedException {
        backend.signIn();
        // The grant is made on the application before the activity is built, so it is in place
        // when the scan step starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        wizard = Robolectric.buildActivity(LotteryInfoActivity.class).setup().get();
        next();
        assertTrue(told(R.string.pleasr_input_your_lottery_number));

        ScanMyLotteryFragment scan = (ScanMyLotteryFragment) ((LotteryPagerAdapter) ((ViewPager) wizard.findViewById(R.id.vpgStep_lotteryDetailAct)).getAdapter()).getItem(0);
        // The step takes tickets of the current draw once it has loaded it.
        Loop.until(() -> scan.getView() != null && scan.currentPeriod != null);
        // The result is handed straight to the fragment; the ticket number found later in the
        // confirm data, 135790, is the last group of this code.
        scan.onActivityResult(501, Activity.RESULT_OK, new Intent().putExtra("code", "69-24-07-135790"));
        RecyclerView rows = wizard.findViewById(R.id.recLotteryList_ScanMyLottery);
        assertEquals(1, rows.getAdapter().getItemCount());
        Screen.layout(rows);
        EditText price = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edtPrice_ItemLotteryAdd);
        price.setText("");
        next();
        assertTrue(told(R.string.please_input_buy_price));
        price.setText("120");
        price.setText("350");
        // The field keeps the first value typed, so the second edit is not taken and 120 is the
        // price later saved.
        assertEquals("120", price.getText().toString());
        next();
        assertEquals(1, page());

        next();
        assertTrue(told(R.string.please_input_province));
        Spinner province = wizard.findViewById(R.id.spnProvince_LocationLottery);
        // Waiting for more than one entry keeps index 1 in range for the selection below.
        Loop.until(() -> province.getAdapter() != null && province.getAdapter().getCount() > 1);
        province.setSelection(1);
        // Spinner selection is reported through a posted callback, so the looper is idled before
        // next reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        next();
        assertEquals(2, page());

        // The agent's card is scanned: the step looks the agent up and shows the numbers in the clear.
        ((LotteryPagerAdapter) ((ViewPager) wizard.findViewById(R.id.vpgStep_lotteryDetailAct)).getAdapter()).getItem(2)
                .onActivityResult(502, Activity.RESULT_OK, new Intent().putExtra("code", "A0001"));
        // The agent lookup fills the card field some time after the scan, hence the wait before
        // comparing it.
        EditText card = wizard.findViewById(R.id.edtAgentIDCard_AgentLotteryDetail);
        Loop.until(() -> card.getText().length() > 0);
        assertEquals("1101700203450", card.getText().toString());
        next();
        // The last next starts the confirm screen instead of moving the pager, and its intent is
        // taken from the shadow.
        return shadowOf(wizard).getNextStartedActivity();
    }

    private JsonArray tickets() {
        return backend.server.agent("cardNo", "1101700203450").getAsJsonArray("tickets");
    }

    @Test
    public void theWizardCollectsTicketsPlaceAndAgentAndTheConfirmScreenSavesThem() throws Exception {
        Intent confirm = toConfirm();
        // The ticket travels to the confirm screen as JSON text in lotteryData, so a substring
        // check finds its number.
        assertTrue(confirm.getStringExtra("lotteryData").contains("\"number\":\"135790\""));
        assertEquals("A0001", confirm.getStringExtra("agentCode"));

        AddLotteryConfirmActivity screen = Robolectric.buildActivity(AddLotteryConfirmActivity.class, confirm).setup().get();
        ShadowDialog.reset();
        screen.findViewById(R.id.txvConfirm_addLotteryConfirmAct).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("บันทึกสลาก 1 ใบเรียบร้อยแล้ว", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.AppTextView_Dialog_Message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.AppButton_Dialog_Primary).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // One ticket added to the three already stored gives 4; the new one is read at the end,
        // index 3, with the first typed price and the card number from the agent lookup.
        assertEquals(4, tickets().size());
        assertEquals(120.0, tickets().get(3).getAsJsonObject().getAsJsonObject("lottery_data").get("price").getAsDouble(), 0);
        assertEquals("1101700203450", tickets().get(3).getAsJsonObject().getAsJsonObject("agent_data").get("agentCardNo").getAsString());
    }

    @Test
    public void ticketsSavedWhileTheServerIsDownAreQueuedAndSentLater() throws Exception {
        Intent confirm = toConfirm();
        // Stopping the server before the confirm tap makes the save fail, and the screen answers
        // with the offline message instead of the success dialog.
        backend.server.stop();
        AddLotteryConfirmActivity screen = Robolectric.buildActivity(AddLotteryConfirmActivity.class, confirm).setup().get();
        ShadowDialog.reset();
        screen.findViewById(R.id.txvConfirm_addLotteryConfirmAct).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(told(R.string.error_message_offline_mylottery));

        // A fresh server replaces the stopped one on the rule, and signIn runs again against it
        // before the queued save is sent.
        StubServer restarted = new StubServer().start();
        backend.server = restarted;
        backend.signIn();
        // resendPending posts what was queued during the outage, and the list reaching 4 shows the
        // ticket arrived.
        new OfflineComplainStore().resendPending(screen);
        Loop.until(() -> tickets().size() == 4);
    }
}
