/*
 * Robolectric tests of the profile tab, run against the fake backend rule. open signs in, hosts a
 * new ProfileFragment in a bare AppCompatActivity, and waits for loaded data, so every assertion
 * sees a filled screen. The first test checks the default agent's texts, the five trade news
 * items, the petition row, and the agent card and contact dialogs. The second stores agent type 2
 * on the server before opening, then checks which rows are hidden and the type passed to the bill
 * screen.
 */
package app.agent.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    private AppCompatActivity open() throws InterruptedException {
        // The session is set up before the fragment is attached, because the waits below depend on
        // data the fragment loads.
        backend.signIn();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ProfileFragment.Companion.newInstance()).commitNow();
        // All three conditions are tested on every poll, so open returns only when loading has
        // ended, the name is filled and the news block is visible.
        Loop.until(() -> activity.findViewById(ViewIds.loading_profileFrg).getVisibility() == View.GONE
                && ((TextView) activity.findViewById(ViewIds.txvNameSurname_profileFrg)).getText().length() > 0
                && activity.findViewById(ViewIds.llyAgentNews_AgentProfile).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheProfileStoreNewsAndTheAgentCard() throws Exception {
        AppCompatActivity profile = open();
        assertEquals("สมชาย ใจดี", text(profile, ViewIds.txvNameSurname_profileFrg));
        assertEquals("ร้านโชคดี", text(profile, ViewIds.txvPlaceName_profileFrg));
        assertEquals("08:00 - 17:30", text(profile, ViewIds.txvOpenCloseTime_profileFrg));
        assertEquals(5, ((RecyclerView) profile.findViewById(ViewIds.rcvTradeNews_profileFrg)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, profile.findViewById(ViewIds.llyPetition_profileAct).getVisibility());

        profile.findViewById(ViewIds.llyCardUserInfo_profileFrg).performClick();
        // The agent card dialog is waited for before its name is read; its name text has a prefix
        // that the tab's name does not.
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("นายสมชาย ใจดี", ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.txvName_AgentCardDialog)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.imvClose_AgentCardDialog).performClick();

        profile.findViewById(ViewIds.llyContactStaff_profileFrg).performClick();
        // The contact dialog is checked right after the click, with no wait, by finding its close
        // button in the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(ViewIds.imvClose_ContactStaffdDialog) != null);
    }

    @Test
    public void aType2AgentSeesNoPetitionAssignedOrCardRows() throws Exception {
        // The stored agent is changed before open, so the profile loads as type 2 from the start.
        backend.server.agent("cardNo", "1101700203450").addProperty("agentType", 2);
        AppCompatActivity profile = open();
        for (int row : new int[]{ViewIds.llyPetition_profileAct, ViewIds.llyAssignedHistory_profileFrg, ViewIds.llyCardUserInfo_profileFrg})
            assertEquals(View.GONE, profile.findViewById(row).getVisibility());
        profile.findViewById(ViewIds.llyLotteryBill_profileFrg).performClick();
        // The bill screen gets the agent type as an int extra; the default of 0 would show if the
        // extra were missing.
        assertEquals(2, shadowOf(profile).getNextStartedActivity().getIntExtra("agent_type", 0));
    }
}
