/*
 * Checks the booking history screens against the StubServer that the Backend rule starts, with the
 * seeded agent signed in before each test. The first test waits for each tab's rows to load, opens
 * a quota period and follows its intent into the detail screen. There it reads the paid amount and
 * the first book. The second test clears every session on the server and expects both screens to
 * end in the forced-login dialog.
 */
package com.selvefen.lottery.glolottery.Profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.glolottery.Profile.ReserveHistory.ReserveDetail.ReserveDetailActivity;
import com.selvefen.lottery.glolottery.Profile.ReserveHistory.ReserveHistoryActivity;

import org.junit.Before;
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

/** Booking history: the quota and buy-reserve tabs, and one period's detail. */
@RunWith(RobolectricTestRunner.class)
public class ReserveHistoryActivityTest {
    /**
     * Before each test the rule starts a new server and clears the cached province and draw lists
     * that Robolectric would otherwise keep from an earlier test; after it the server is stopped.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void start() throws Exception {
        // Runs after the rule's before(), so the server already exists to take the session that
        // the stored token points at.
        backend.signIn();
    }



    @Test
    public void theTabsListTheirPeriodsAndAPeriodOpensItsBooks() throws Exception {
        ReserveHistoryActivity activity = Robolectric.buildActivity(ReserveHistoryActivity.class,
                new Intent().putExtra("agent_type", 1)).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.rcvReserveHistory_reserveHistoryAct);
        // Rows arrive through callbacks on the main looper, so the looper is run until the count
        // matches; after 10 seconds it fails with "timed out".
        Loop.until(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(ViewIds.rdbBuyReserve_reserveHistoryAct).performClick();
        Loop.until(() -> list.getAdapter().getItemCount() == 1);
        // The list needs a measure and layout before findViewHolderForAdapterPosition returns a
        // holder; without it the row lookup gives null.
        layout(list);
        assertEquals("TH0301", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.txvDate_reserveHistoryItem)).getText().toString());

        activity.findViewById(ViewIds.rdbQuota_reserveHistoryAct).performClick();
        Loop.until(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records the intent; the detail activity is built by hand from it next, so
        // period_date reaches it unchanged.
        Intent toDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals("20261201", toDetail.getStringExtra("period_date"));

        ReserveDetailActivity detail = Robolectric.buildActivity(ReserveDetailActivity.class, toDetail).setup().get();
        View loading = detail.findViewById(ViewIds.loading_reserveDetailAct);
        // The screen hides its loading view once its data is in, so the reads below wait on that.
        Loop.until(() -> loading.getVisibility() == View.GONE);
        assertEquals("1,200 บาท", ((TextView) detail.findViewById(ViewIds.txvPaidAmount_reserveDetailAct)).getText().toString());
        RecyclerView books = detail.findViewById(ViewIds.rcvBookingList_reserveDetailAct);
        assertEquals(1, books.getAdapter().getItemCount());
        detail.findViewById(ViewIds.rdbDonateLottery_reserveDetailAct).performClick();
        // The donate tab refills the list, so it is laid out again before its first row is read.
        layout(books);
        assertEquals("เล่มที่ 9001", ((TextView) books.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.txvBookNo_itemSet)).getText().toString());
    }

    @Test
    public void anEndedSessionSendsTheAgentToLogin() throws Exception {
        // Emptying the sessions leaves the stored token unknown to the server, so the screens'
        // first calls fail as an ended session.
        backend.server.sessions.clear();
        Backend.forcedToLogin(Robolectric.buildActivity(ReserveHistoryActivity.class, new Intent().putExtra("agent_type", 1)).setup().get());
        // Clears the first screen's dialog so that the second wait can only end on a dialog from
        // the detail screen.
        ShadowDialog.reset();
        Backend.forcedToLogin(Robolectric.buildActivity(ReserveDetailActivity.class, new Intent().putExtra("period_date", "20261201")).setup().get());
    }
}
