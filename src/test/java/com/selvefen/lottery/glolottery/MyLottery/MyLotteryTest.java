/*
 * Tests the my-lottery tab, its filter sheet and the ticket detail screen against the tickets
 * stored for the signed-in agent on the stub server. open hosts the fragment in a plain
 * AppCompatActivity, waits until loading ends and rows exist, then lays the list out so rows can
 * be read by position. saved reads a stored ticket by index, so expectations follow the server's
 * data.
 */
package com.selvefen.lottery.glolottery.MyLottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selvefen.lottery.agent.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.lottery.mvp.MyLotteryFragment;
import testing.Backend;
import testing.Loop;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
public class MyLotteryTest {
    @Rule
    public final Backend backend = new Backend();

    private AppCompatActivity host;

    private RecyclerView open(MyLotteryFragment tab) throws InterruptedException {
        backend.signIn();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = host.findViewById(R.id.rcvLottery_myLotteryFrg);
        // Both checks are needed: the overlay hides when loading ends, and rows must exist before
        // layout and position reads.
        Loop.until(() -> host.findViewById(R.id.loading_MyLottery).getVisibility() == View.GONE && list.getAdapter().getItemCount() > 0);
        Screen.layout(list);
        return list;
    }

    private String number(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txvLotteryNumber_itemLottery)).getText().toString();
    }

    private JsonObject saved(int index) {
        return backend.server.agent("cardNo", "1101700203450").getAsJsonArray("tickets").get(index).getAsJsonObject();
    }

    @Test
    public void theTabListsTheSavedTicketsNewestFirstAndSearchesThem() throws Exception {
        RecyclerView list = open(MyLotteryFragment.Companion.createInstance());
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 holds the last stored ticket, index 2, so the list runs newest first.
        assertEquals(saved(2).getAsJsonObject("lottery_data").get("number").getAsString(), number(list, 0));
        // The draw date is compared as displayed Thai text, so a change of locale or date format
        // fails this check.
        assertEquals("16 ธันวาคม 2569", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txvRoundDate_itemLottery)).getText().toString());

        TextView search = host.findViewById(R.id.edtLotterySearch_myLotteryFrg);
        search.setText(saved(0).getAsJsonObject("lottery_data").get("number").getAsString());
        // Searching with ticket 0's number leaves 2 rows, so the search matches more than that one
        // stored ticket.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Loop.until(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aDateScopedListStaysOnItsDrawWhenSearchedAgain() throws Exception {
        RecyclerView list = open(MyLotteryFragment.Companion.newInstanceWithDate("16", "12", "2026"));
        // Scoped to the draw of 16 December 2026, only 2 of the 3 stored tickets are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // The copy keeps ticket 1's draw data and gets a new id and number, so it belongs to the
        // same draw.
        JsonObject another = saved(1).deepCopy();
        another.addProperty("id", "T9");
        another.getAsJsonObject("lottery_data").addProperty("number", "135790");
        backend.server.agent("cardNo", "1101700203450").getAsJsonArray("tickets").add(another);
        ((TextView) host.findViewById(R.id.edtLotterySearch_myLotteryFrg)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search box is empty, yet the count only goes to 3, the two draw tickets plus the
        // copy, not all 4, so the date scope holds.
        Loop.until(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theFilterShowsOnlyWonTickets() throws Exception {
        open(MyLotteryFragment.Companion.createInstance());
        host.findViewById(R.id.imvFilter_myLotteryFrg).performClick();
        app.dialog.MyLotteryFilterDialog filter = Screen.shown(host, app.dialog.MyLotteryFilterDialog.class);
        // The sheet loads the draw periods first, as its loading overlay shows.
        Loop.until(() -> filter.getView().findViewById(R.id.loading_MyLotteryFilter).getVisibility() == View.GONE);
        // Choosing won and confirming narrows the list to a single row.
        filter.getView().findViewById(R.id.rdoStatusWon_MyLotteryFilter).performClick();
        filter.getView().findViewById(R.id.btnOK_MyLotteryFilter).performClick();
        RecyclerView list = host.findViewById(R.id.rcvLottery_myLotteryFrg);
        Loop.until(() -> list.getAdapter().getItemCount() == 1);

        // A rotation with the sheet open: the system re-creates the sheet without a crash.
        host.findViewById(R.id.imvFilter_myLotteryFrg).performClick();
        Screen.shown(host, app.dialog.MyLotteryFilterDialog.class);
        Screen.rotate(host);
    }

    @Test
    public void aTicketOpensWithItsFieldsAndPlaceAndIsDeleted() throws Exception {
        backend.signIn();
        // The detail screen takes the whole stored ticket as JSON in the detail extra rather than
        // an id.
        Intent intent = new Intent().putExtra("detail", saved(2).toString());
        LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class, intent).setup().get();
        assertEquals(saved(2).getAsJsonObject("lottery_data").get("number").getAsString(),
                ((TextView) detail.findViewById(R.id.txvLotteryNumber_LotteryDetail)).getText().toString());
        assertEquals("ร้านโชคดี", ((TextView) detail.findViewById(R.id.txvLotteryDataPlace_LotteryDetail)).getText().toString());
        // The map arrives after setup, so the wait comes before counting markers; the one marker
        // is the ticket's place.
        Loop.until(() -> detail.getGoogleMap() != null);
        assertEquals(1, detail.getGoogleMap().getMarkers().size());

        detail.findViewById(R.id.imvDelete_LotteryDetail).performClick();
        ShadowDialog.getLatestDialog().findViewById(app.ui.ids.ViewIds.btnOk_twoButtonDialog).performClick();
        Loop.until(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Confirming delete removes the ticket on the server, 3 down to 2, and the screen finishes
        // with RESULT_OK.
        assertEquals(2, backend.server.agent("cardNo", "1101700203450").getAsJsonArray("tickets").size());
    }
}
