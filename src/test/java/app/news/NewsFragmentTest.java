/*
 * Exercises the news list fragment inside a bare AppCompatActivity, with the Backend rule serving
 * the data. Each test must call open() first: it attaches the fragment, finds the list and waits
 * for the first page of five items, and titles() and search() then read and drive that list. The
 * tests cover paging by scrolling and searching by word, the category filter sheet, and the two
 * kinds of banner. Results are read back from the adapter's items, from the dialogs Robolectric
 * records and from the intents the activity starts.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.filter.CategoryFilterDialog;
import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Loop;
import static testing.Screen.layout;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Set by open(); every helper and test reads these after it has run.
     */
    private AppCompatActivity activity;
    private RecyclerView list;

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction before returning, so the fragment's views exist for the
        // findViewById that follows.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewsFragment.Companion.create()).commitNow();
        list = activity.findViewById(ViewIds.rcvNewsList_newsFrg);
        // The first page holds five items, and later counts in the tests are measured against
        // that.
        Loop.until(() -> list.getAdapter().getItemCount() == 5);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's own item list rather than bound rows, so no layout pass is needed
        // and items outside the visible area count too.
        for (Object item : ((app.content.NewsAdapter) list.getAdapter()).items)
            titles.add(((app.news.model.GetNewsTopicModel.Result) item).getTitle());
        return titles;
    }

    private void search(String word) {
        EditText search = activity.findViewById(ViewIds.edtNewsSearch_newsFrg);
        search.setText(word);
        // Sending IME_ACTION_SEARCH acts as the keyboard's search key, which is what runs the
        // query for the text just set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theListPagesOnScrollAndSearchesByWord() throws Exception {
        open();
        NestedScrollView scroll = activity.findViewById(ViewIds.nestedScrollView_News);
        // The scroll view gets an exact 1080 by 800 size and a layout so that it has a scroll
        // range; 100_000 overshoots and is clamped to the bottom, which brings in the next page.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1080, 800);
        scroll.scrollTo(0, 100_000);
        // The second page adds two items, so 5 + 2 = 7.
        Loop.until(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("ช่องทางรับเงินรางวัล", titles().get(3));
        // Glide fetches and decodes each cover from the server.
        Loop.until(() -> ((app.content.NewsAdapter.NewsViewHolder) list.findViewHolderForAdapterPosition(0)).coverView.getDrawable() != null);

        search("สลาก");
        Loop.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("แนะนำการตรวจสลากผ่านแอป", "เตือนภัยสลากปลอม"), titles());

        // Clearing the recorded dialogs makes the wait below match only a dialog raised by this
        // search.
        ShadowDialog.reset();
        search("ไม่มีคำนี้");
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(com.selvefen.lottery.agent.R.string.nodata),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.AppTextView_Dialog_Message)).getText().toString());
        // A search with no hits shows the nodata message and leaves the previous two results in
        // the list.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theCategoryFilterShowsOneType() throws Exception {
        open();
        activity.findViewById(ViewIds.imvFilter_newsFrg).performClick();
        View sheet = testing.Screen.shown(activity, CategoryFilterDialog.class).getView();
        RecyclerView types = sheet.findViewById(ViewIds.recNewsFilter_NewsFilter);
        // Lays the sheet's list out so that view holders exist for
        // findViewHolderForAdapterPosition.
        layout(types);
        assertEquals(3, types.getAdapter().getItemCount());
        // Picks the third of the three types and confirms, after which the list reloads down to
        // three items.
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        sheet.findViewById(ViewIds.btnOK_NewsFilter).performClick();
        Loop.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("แนะนำการตรวจสลากผ่านแอป", "ข่าวประชาสัมพันธ์สำนักงาน", "เปิดรับสมัครตัวแทนจำหน่าย"), titles());

        // A rotation with the sheet open: the system re-creates the sheet without a crash.
        activity.findViewById(ViewIds.imvFilter_newsFrg).performClick();
        // The sheet is opened again so that it is showing when the activity is re-created.
        testing.Screen.shown(activity, CategoryFilterDialog.class);
        testing.Screen.rotate(activity);
    }

    @Test
    public void aBannerOpensItsNewsOrItsLink() throws Exception {
        open();
        ViewPager banners = activity.findViewById(ViewIds.vpgNewsBanner_newsFrg);
        Loop.until(() -> banners.getAdapter() != null);
        for (String title : new String[]{"ประกาศผลรางวัลงวดล่าสุด", "เว็บไซต์สำนักงาน"}) {
            // A ViewPager's children are only the pages it has created, so the loop scans those
            // for the banner with the wanted title and clicks it, which opens the banner dialog.
            for (int i = 0; i < banners.getChildCount(); i++) {
                View page = banners.getChildAt(i);
                if (((TextView) page.findViewById(ViewIds.txvTitle_itemBannerList)).getText().toString().equals(title)) {
                    page.performClick();
                    break;
                }
            }
            // The dialog's open button starts the banner's target: a news banner carries its news
            // id as the "id" extra, and a link banner starts an ACTION_VIEW intent on its link.
            ShadowDialog.getLatestDialog().findViewById(ViewIds.txvOpen_ImageBannerFull).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            if (title.startsWith("ประกาศ")) {
                assertEquals("N001", opened.getStringExtra("id"));
            } else {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals("https://www.example.com/", opened.getDataString());
            }
        }
        assertTrue(((ViewGroup) banners).getChildCount() > 0);
    }
}
