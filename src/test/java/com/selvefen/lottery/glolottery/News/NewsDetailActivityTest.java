/*
 * Checks the news detail screen loaded from the stub backend by id: its text, photo viewer, file
 * links and the not-found case. open builds the screen with the id and isAgent extras and waits
 * until the title is filled, which marks the item as loaded.
 */
package com.selvefen.lottery.glolottery.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selvefen.lottery.glolottery.News.NewsDetail.NewsDetailActivity;
import com.selvefen.lottery.glolottery.PDF.PdfViewerActivity;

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
public class NewsDetailActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private static NewsDetailActivity open(String id, boolean isAgent) throws InterruptedException {
        Intent intent = new Intent().putExtra("id", id).putExtra("isAgent", isAgent);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(ViewIds.txvTitle_newsDetailAct);
        Loop.until(() -> title.getText().length() > 0);
        return detail;
    }


    @Test
    public void anItemShowsItsTextPhotosAndFiles() throws Exception {
        NewsDetailActivity detail = open("N001", false);
        assertEquals("ประกาศผลรางวัลงวดล่าสุด", ((TextView) detail.findViewById(ViewIds.txvTitle_newsDetailAct)).getText().toString());
        assertEquals("15 ธันวาคม 2569", ((TextView) detail.findViewById(ViewIds.txvDate_newsDetailAct)).getText().toString());
        assertTrue(((TextView) detail.findViewById(ViewIds.txvContent_newsDetailAct)).getText().toString().contains("รายละเอียดเพิ่มเติมที่ เว็บไซต์"));
        // With isAgent false the hide-news control stays gone.
        assertEquals(View.GONE, detail.findViewById(ViewIds.imvHideNews_NewsDetailAct).getVisibility());

        TextView content = detail.findViewById(ViewIds.txvContent_newsDetailAct);
        float small = content.getTextSize();
        // The text-size control enlarges the content; only the direction is checked, not a size.
        detail.findViewById(ViewIds.imvTextSize_NewsDetail).performClick();
        assertTrue(content.getTextSize() > small);

        RecyclerView photos = detail.findViewById(ViewIds.recAlbumList_NewsDetailAct);
        // Laying the list out gives it rows, so position lookups find view holders.
        layout(photos);
        // Tapping the second photo opens a full-image dialog that holds both photos and starts at
        // index 1, the one tapped.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(ViewIds.viewPager_FullImage);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        RecyclerView files = detail.findViewById(ViewIds.recFileList_NewsDetailAct);
        layout(files);
        // A file row opens the PDF viewer, with the file's URL passed in pdf_url.
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toPdf = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8090/files/sample.pdf", toPdf.getStringExtra("pdf_url"));
        assertEquals(PdfViewerActivity.class.getName(), toPdf.getComponent().getClassName());
    }

    @Test
    public void anUnknownItemSaysNotFoundAndCloses() throws Exception {
        // N999 is an id the stub backend has no item for, and no isAgent extra is given.
        Intent intent = new Intent().putExtra("id", "N999");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Dismissing the not-found dialog through its primary button is what closes the screen.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();
        assertTrue(detail.isFinishing());
    }
}
