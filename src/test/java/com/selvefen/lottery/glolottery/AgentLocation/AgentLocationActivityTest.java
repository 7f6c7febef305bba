/*
 * Opens the store locator activity in its two modes, chosen by which extra the intent carries, and
 * checks what the Backend rule's stub server lists. For store mode the test first grants fine
 * location and simulates a position, then checks the listed names, the group filter, the name
 * search and a store's detail dialog. names() reads the shown rows, so it lays the list out before
 * reading each holder's store name.
 */
package com.selvefen.lottery.glolottery.AgentLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Loop;
import static testing.Screen.layout;

@RunWith(RobolectricTestRunner.class)
public class AgentLocationActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private static List<String> names(RecyclerView list) {
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition returns null.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(ViewIds.txvStoreName_ItemStoreList)).getText().toString());
        return names;
    }

    @Test
    public void theStoresNearbyAreListedFilteredByGroupSearchedAndDetailed() throws Exception {
        // The permission and a simulated GPS fix are set up before the activity is built, so they
        // are in place when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.7290);
        here.setLongitude(100.5340);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AgentLocationActivity stores = Robolectric.buildActivity(AgentLocationActivity.class,
                new Intent().putExtra("TYPE_LOTTERY_STORE", "TYPE_LOTTERY_STORE")).setup().get();
        RecyclerView list = stores.findViewById(ViewIds.rcvStoreList_AgentLocation);
        // The adapter is null until the data arrives, so both checks are needed; here the stub
        // server returns three stores.
        Loop.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("ธนาคารสาขาสีลม", "ร้านเฮงเฮง", "ร้านโชคดี"), names(list));

        RecyclerView groups = stores.findViewById(ViewIds.rcvFilter_AgentLocationFilter);
        // The group list is also filled from the server, with two groups.
        Loop.until(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        stores.findViewById(ViewIds.imvFilter_AgentLocation).performClick();
        layout(groups);
        // Choosing the first group and confirming leaves two stores; the result is checked with no
        // wait, so it is already in place when performClick returns.
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        stores.findViewById(ViewIds.txvConfirmFilter_BottomSheetFilter).performClick();
        assertEquals(List.of("ร้านเฮงเฮง", "ร้านโชคดี"), names(list));

        EditText search = stores.findViewById(ViewIds.edtLotterySearch_AgentLocation);
        // The search matches part of a store's name.
        search.setText("โชค");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("ร้านโชคดี"), names(list));

        // Clicking a row opens a dialog whose message starts with the store's name and, on the
        // next line, its address.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.AppTextView_Dialog_Message)).getText().toString()
                .startsWith("ร้านโชคดี\n10 ตลาดบางรัก"));
    }

    @Test
    public void theServiceModeListsTheServicePoints() throws Exception {
        // Service mode is built without a permission grant or a simulated location, and it still
        // lists one service point.
        AgentLocationActivity stores = Robolectric.buildActivity(AgentLocationActivity.class,
                new Intent().putExtra("TYPE_LOTTERY_SERVICE", "TYPE_LOTTERY_SERVICE")).setup().get();
        RecyclerView list = stores.findViewById(ViewIds.rcvStoreList_AgentLocation);
        Loop.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("ศูนย์บริการสลาก"), names(list));
    }
}
