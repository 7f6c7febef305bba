/*
 * Robolectric tests of the lottery prize tab, which pages through up to three recent draws from
 * the fake backend and lets a calendar choose another draw. open hosts a new tab and waits for its
 * pager adapter. currentPage maps the pager index to the adapter's stored PrizeFragment fields.
 * showsFirstPrizeOf waits until that page shows the first prize of a given backend draw. The tests
 * check the page count and the starting page, the date label, the prize lists, choosing a month
 * and draw in the calendar, a rotation with the calendar open, the live link on a draw day and the
 * PDF link.
 */
package app.lottery.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.PDF.PdfViewerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import app.calendar.pager.DatePagerAdapter;
import app.prize.PrizeFragment;
import calendar.LotteryCalendarDialog;
import testing.Backend;
import testing.Loop;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
public class LotteryPrizeFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    private AppCompatActivity activity;
    private LotteryPrizeFragment tab;

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tab = LotteryPrizeFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The tests read tab.pagerAdapter directly, so open waits until the tab has set it.
        Loop.until(() -> tab.pagerAdapter != null);
    }

    private PrizeFragment currentPage() {
        DatePagerAdapter adapter = tab.pagerAdapter;
        int page = tab.viewPager.getCurrentItem();
        // The adapter keeps its pages in three fields rather than a list, so the index picks one
        // of them; any index other than 0 or 1 gives the third.
        return page == 0 ? adapter.firstFragment : page == 1 ? adapter.secondFragment : adapter.thirdFragment;
    }

    /** Waits until the current page shows the draw's first prize. */
    private void showsFirstPrizeOf(int drawIndex) throws InterruptedException {
        // The expected number comes from the backend's data for that draw, so the check follows
        // whatever draws the test has served.
        String first = backend.server.draws.get(drawIndex).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("first")
                .getAsJsonArray("number").get(0).getAsJsonObject().get("value").getAsString();
        // The page and its view may not exist yet after a page change, so both are checked for
        // null on every poll before the text is compared.
        Loop.until(() -> currentPage() != null && currentPage().getView() != null
                && first.equals(((TextView) currentPage().getView().findViewById(R.id.txvBigPrize_PrizeFragment)).getText().toString()));
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.txvDate_lotteryPriceFrg)).getText().toString();
    }

    @Test
    public void theTabPagesThroughTheLastThreeDrawsWithTheirPrizes() throws Exception {
        open();
        // The tab opens on the last page; with the served draws, pages 0, 1 and 2 hold draws 2, 3
        // and 4.
        assertEquals(3, tab.pagerAdapter.getCount());
        assertEquals(2, tab.viewPager.getCurrentItem());
        assertEquals("16 ธันวาคม 2569", label());
        showsFirstPrizeOf(4);
        View page = currentPage().getView();
        // The checked prize list holds 100 entries for draw 4.
        assertEquals(100, ((RecyclerView) page.findViewById(R.id.rec5stValue_PrizeFragment)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llyN3_PrizeFragment).getVisibility());

        // Tapping show-more reveals the detail block in place, on the same page.
        page.findViewById(R.id.llyShowMorePrize_prizeFrg).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llyMorePrizeDetail_prizeFrg).getVisibility());

        // The date label changes at once when the page changes; the prize text on the new page is
        // waited for separately.
        tab.viewPager.setCurrentItem(0);
        assertEquals("16 พฤศจิกายน 2569", label());
        showsFirstPrizeOf(2);
    }

    /** Picks the month at that place in the calendar; returns how many draws it offers. */
    private int pickMonth(int month) throws InterruptedException {
        // Tapping the date row opens the calendar; Screen.shown returns the dialog once it is
        // showing.
        activity.findViewById(R.id.llyDate_lotteryPriceFrg).performClick();
        LotteryCalendarDialog calendar = Screen.shown(activity, LotteryCalendarDialog.class);
        RecyclerView months = calendar.getView().findViewById(R.id.rcvMonth_calendarDialog);
        // Layout is forced so that view holders exist for adapter positions before one is looked
        // up.
        Screen.layout(months);
        months.findViewHolderForAdapterPosition(month).itemView.performClick();
        // A tap beside the month's label selects the month, as a tap on the label does.
        Screen.layout(months);
        // The picked month's label takes the selected color, which shows that the tap on the item
        // view selected the month.
        assertEquals(activity.getColor(R.color.gray393939), ((TextView) months.findViewHolderForAdapterPosition(month).itemView
                .findViewById(R.id.txvMonth_itemLotteryCalendarMonth)).getCurrentTextColor());
        // The draw count is read while the dialog is still showing, before OK closes it.
        int draws = ((RecyclerView) calendar.getView().findViewById(R.id.rcvPeriod_calendarDialog)).getAdapter().getItemCount();
        calendar.getView().findViewById(R.id.txvOk_calendarDialog).performClick();
        return draws;
    }

    @Test
    public void theCalendarPicksAnotherDraw() throws Exception {
        open();
        // Month position 10 offers two draws, and OK keeps the draw that the calendar has
        // selected.
        assertEquals(2, pickMonth(10));

        // The label changes once the picked draw has loaded; the pager then sits on the middle
        // page, which shows draw 1.
        Loop.until(() -> label().equals("1 พฤศจิกายน 2569"));
        assertEquals(1, tab.viewPager.getCurrentItem());
        showsFirstPrizeOf(1);
        // The page after it keeps the draw after it.
        tab.viewPager.setCurrentItem(2);
        assertEquals("16 พฤศจิกายน 2569", label());
        showsFirstPrizeOf(2);

        // A rotation with the calendar open: the system re-creates the calendar without a crash.
        activity.findViewById(R.id.llyDate_lotteryPriceFrg).performClick();
        Screen.shown(activity, LotteryCalendarDialog.class);
        Screen.rotate(activity);
    }

    @Test
    public void aPickThatLeavesOneDrawShowsThatDrawOnOnePage() throws Exception {
        // Index 2 is removed before index 1, so the second removal still takes the original draw
        // 1.
        backend.server.draws.remove(2);
        backend.server.draws.remove(1);
        open();
        // Before the pick, the tab still shows three pages from the remaining recent draws.
        assertEquals(3, tab.pagerAdapter.getCount());
        assertEquals(1, pickMonth(9));

        Loop.until(() -> label().equals("16 ตุลาคม 2569"));
        // Choosing a month with only one draw shrinks the adapter to a single page at index 0.
        assertEquals(1, tab.pagerAdapter.getCount());
        assertEquals(0, tab.viewPager.getCurrentItem());
        showsFirstPrizeOf(0);
        // Idling the main looper for a second lets the pager finish removing the old pages before
        // its children are counted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, tab.viewPager.getChildCount());
    }

    @Test
    public void onADrawDayTheTabOpensOnTodaysDrawWithItsLiveLink() throws Exception {
        LocalDate today = LocalDate.now();
        // A copy of draw 4 dated today is added, with zero-padded date fields like the served
        // ones, so month 3 becomes 03.
        JsonObject draw = backend.server.draws.get(4).getAsJsonObject().deepCopy();
        draw.addProperty("year", String.valueOf(today.getYear()));
        draw.addProperty("month", String.format("%02d", today.getMonthValue()));
        draw.addProperty("date", String.format("%02d", today.getDayOfMonth()));
        draw.addProperty("youtube_url", "https://www.youtube.com/watch?v=today");
        backend.server.draws.add(draw);
        open();
        assertTrue(label().startsWith(today.getDayOfMonth() + " "));
        // recentResults starts with today's draw, and only three draws are kept even though one
        // more was served.
        assertEquals(today.getDayOfMonth(), Integer.parseInt(tab.recentResults.get(0).getDate()));
        assertEquals(3, tab.recentResults.size());

        // The live row is waited for before the tap instead of being assumed to be showing.
        Loop.until(() -> activity.findViewById(R.id.llyLive_LotteryPrize).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.llyLive_LotteryPrize).performClick();
        // The live link opens as a plain VIEW intent on the draw's video URL.
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, live.getAction());
        assertEquals("https://www.youtube.com/watch?v=today", live.getDataString());
    }

    @Test
    public void thePdfIconOpensTheShownDrawsPdf() throws Exception {
        open();
        // The PDF icon acts on the draw on screen, so draw 4 is waited for before the tap.
        showsFirstPrizeOf(4);
        activity.findViewById(R.id.imvLotteryPdf_lotteryPrizeFrg).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/files/sample.pdf", pdf.getStringExtra("pdf_url"));
        // The viewer gets the file's URL as pdf_url and has sharing turned on.
        assertTrue(pdf.getBooleanExtra("share_enable", false));
    }

    @Test
    public void fewerThanThreeDrawsGiveFewerPages() throws Exception {
        while (backend.server.draws.size() > 2) backend.server.draws.remove(0);
        open();
        assertEquals(2, tab.pagerAdapter.getCount());
        assertEquals(1, tab.viewPager.getCurrentItem());
        showsFirstPrizeOf(1);
        tab.viewPager.setCurrentItem(0);
        assertEquals("1 ธันวาคม 2569", label());
        showsFirstPrizeOf(0);
    }
}
