/*
 * Checks the agent news list of a signed-in agent. Opening the first of six items and hiding it
 * from its detail screen must finish that screen with RESULT_OK. That result makes the list drop
 * to the five remaining ids in order. A filter sheet then narrows the list to the single item of
 * one chosen day, and the screen is rotated with the sheet open.
 */
package com.selvefen.lottery.glolottery.Profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.glolottery.News.NewsDetail.NewsDetailActivity;
import com.selvefen.lottery.glolottery.Profile.AgentNews.AgentNewsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.content.NewsAdapter;
import app.news.model.GetNewsTopicModel;
import app.ui.ids.ViewIds;
import dialog.DatePickerDialog;
import testing.Backend;
import testing.Loop;
import static testing.Screen.layout;

@RunWith(RobolectricTestRunner.class)
public class AgentNewsActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Reads the ids straight from the NewsAdapter's items list, so the check covers every row,
     * including rows not laid out on screen.
     */
    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (GetNewsTopicModel.Result item : ((NewsAdapter) list.getAdapter()).items) ids.add(item.getId());
        return ids;
    }

    @Test
    public void theAgentNewsPagesDropsAHiddenItemAndFiltersByDay() throws Exception {
        backend.signIn();
        // The activity is made visible as well as set up, so its window is attached before the
        // filter sheet is shown from it.
        AgentNewsActivity news = Robolectric.buildActivity(AgentNewsActivity.class).setup().visible().get();
        RecyclerView list = news.findViewById(ViewIds.rcvNewsList_NewsAgent);
        Loop.until(() -> list.getAdapter().getItemCount() == 6);

        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toDetail = shadowOf(news).getNextStartedActivity();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, toDetail).setup().get();
        // Only once the detail's loading view is GONE is the hide icon tapped, so the item's data
        // is in place first.
        Loop.until(() -> detail.findViewById(ViewIds.loading_newsDetail).getVisibility() == View.GONE);
        detail.findViewById(ViewIds.imvHideNews_NewsDetailAct).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnOk_twoButtonDialog).performClick();
        Loop.until(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Only the result code is passed back, with no data intent, so the list must reload on
        // RESULT_OK alone to shrink from six rows to five.
        shadowOf(news).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        Loop.until(() -> list.getAdapter().getItemCount() == 5);
        // The first item is the one that goes; the other five keep their order.
        assertEquals(List.of("A002", "A003", "A004", "A005", "A006"), ids(list));

        news.findViewById(ViewIds.imvFilter_NewsAgent).performClick();
        View sheet = testing.Screen.shown(news, DatePickerDialog.class).getView();
        // The single-date option is chosen before the three pickers are set, so the values set
        // below form one date.
        sheet.findViewById(ViewIds.rdoSelectDate_DatePickerNews).performClick();
        ((NumberPicker) sheet.findViewById(ViewIds.npkYear_DatePickerNews)).setValue(2026);
        ((NumberPicker) sheet.findViewById(ViewIds.npkMonth_DatePickerNews)).setValue(11);
        ((NumberPicker) sheet.findViewById(ViewIds.npkDate_DatePickerNews)).setValue(11);
        // OK applies the day, and of the five remaining items only A002 matches it.
        sheet.findViewById(ViewIds.btnOk_DatePickerNews).performClick();
        Loop.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("A002"), ids(list));

        // A rotation with the sheet open: the system re-creates the sheet without a crash.
        news.findViewById(ViewIds.imvFilter_NewsAgent).performClick();
        testing.Screen.shown(news, DatePickerDialog.class);
        testing.Screen.rotate(news);
    }
}
