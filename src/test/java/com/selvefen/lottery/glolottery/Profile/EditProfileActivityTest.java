/*
 * Shows a profile built in the test and passed as an intent extra, so no server or sign-in is
 * used. The outer list holds one inner RecyclerView per row: row 0 lists personal data, and row 1
 * is a collapsible store section. An empty personal value must read as a dash, and a tap on the
 * section header expands it to show its entries, with the last entry's divider hidden.
 */
package com.selvefen.lottery.glolottery.Profile;

import static org.junit.Assert.assertEquals;
import static testing.Screen.layout;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.glolottery.Profile.EditProfile.EditProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.api.model.AgentProfileModel;
import app.ui.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * Returns the RecyclerView nested inside the outer row at the given position; that row must
     * already be laid out, or the view holder lookup returns null.
     */
    private static RecyclerView inner(RecyclerView outer, int position) {
        return outer.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.rcvProfileDetail_itemEditProfile);
    }

    /**
     * Reads a TextView's text from a row of a laid-out list by view id.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }


    @Test
    public void theProfileShowsPersonalDataAndASectionExpandsOnTap() {
        // The second personal entry has an empty value, which the screen must show as "-".
        List<AgentProfileModel.Data> personal = Arrays.asList(new AgentProfileModel.Data("ชื่อ", "สมชาย ใจดี"), new AgentProfileModel.Data("เบอร์โทร", ""));
        AgentProfileModel.InformationData store = new AgentProfileModel.InformationData("ร้านค้า",
                Arrays.asList(new AgentProfileModel.Data("ชื่อร้าน", "ร้านโชคดี"), new AgentProfileModel.Data("จังหวัด", "นนทบุรี")));
        // The profile goes in whole under profile_detail, with one personal list and one store
        // section.
        AgentProfileModel.Result profile = new AgentProfileModel.Result("A0001", 1, "ตัวแทน", "สมชาย", "ใจดี", null, personal, Arrays.asList(store));
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("profile_detail", profile)).setup().get();

        RecyclerView outer = activity.findViewById(ViewIds.rcvProfileDetail_editProfileAct);
        layout(outer);
        RecyclerView personalList = inner(outer, 0);
        layout(personalList);
        assertEquals("สมชาย ใจดี", text(personalList, 0, ViewIds.txvDetail_itemEditProfile));
        assertEquals("-", text(personalList, 1, ViewIds.txvDetail_itemEditProfile));

        // Row 1 of the outer list is the store section built from the InformationData above, whose
        // header text is its title.
        RecyclerView section = inner(outer, 1);
        layout(section);
        assertEquals("ร้านค้า", text(section, 0, ViewIds.txvHeader_itemEditProfileHeader));
        // Collapsed, the section holds only its header row.
        assertEquals(1, section.getAdapter().getItemCount());
        section.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(section);
        // Expanded: one header plus the two store entries gives 3 rows, and position 2 is the last
        // entry, whose divider is hidden.
        assertEquals(3, section.getAdapter().getItemCount());
        assertEquals("นนทบุรี", text(section, 2, ViewIds.txvDetail_itemEditProfile));
        assertEquals(View.GONE, section.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.divider_itemEditProfile).getVisibility());
    }
}
