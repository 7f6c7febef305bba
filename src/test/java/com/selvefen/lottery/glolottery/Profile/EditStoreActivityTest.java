/*
 * Edits the signed-in agent's store and follows the change back to the profile tab. The profile
 * fragment is hosted in a bare activity and loads the store. Its edit tap starts the store screen,
 * which receives a simulated GPS fix, an opening-hours range from its time picker and a new name.
 * Saving and confirming return RESULT_OK, which makes the fragment show the new name. The server's
 * stored store must then hold the name, times with seconds and the fix's latitude.
 */
package com.selvefen.lottery.glolottery.Profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.selvefen.lottery.glolottery.Profile.EditStore.EditStoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class EditStoreActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theStoreIsEditedWithItsHoursAndPlaceAndTheTabShowsIt() throws Exception {
        backend.signIn();
        // Fine location is granted and the GPS provider enabled before the store screen starts, so
        // the simulated fix below can reach it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        androidx.appcompat.app.AppCompatActivity tab = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // commitNow attaches the profile fragment synchronously into android.R.id.content, so its
        // views can be read right after.
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, app.agent.presenter.ProfileFragment.Companion.newInstance()).commitNow();
        // The fragment fills the place name only after its load, so a non-empty name marks the
        // store data as present.
        Loop.until(() -> ((TextView) tab.findViewById(ViewIds.txvPlaceName_profileFrg)).getText().length() > 0);
        tab.findViewById(ViewIds.txvStoreEdit_profileFrg).performClick();
        android.content.Intent toStore = shadowOf(tab).getNextStartedActivity();
        // The store screen is built from the intent the fragment's edit tap started and made
        // visible so its dialogs can attach.
        EditStoreActivity store = Robolectric.buildActivity(EditStoreActivity.class, toStore).setup().visible().get();
        EditText name = store.findViewById(ViewIds.edtPlaceName_editStoreAct);
        // The name field must first show the stored name before anything is changed.
        Loop.until(() -> name.getText().toString().equals("ร้านโชคดี"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.7300);
        fix.setLongitude(100.5200);
        // The lambda pushes the fix and returns true at once, so the location is delivered on the
        // path Loop.until runs.
        Loop.until(() -> {
            shadowOf(locations).simulateLocation(fix);
            return true;
        });

        store.findViewById(ViewIds.edtOpenCloseTime_editStoreAct).performClick();
        // The time picker is found by its tag through the platform getFragmentManager, not the
        // support manager.
        Loop.until(() -> store.getFragmentManager().findFragmentByTag("Timepickerdialog") != null);
        View picker = store.getFragmentManager().findFragmentByTag("Timepickerdialog").getView();
        ((TimePicker) picker.findViewById(ViewIds.timePickerStart)).setHour(9);
        ((TimePicker) picker.findViewById(ViewIds.timePickerStart)).setMinute(5);
        // The end tab is tapped before the end picker is set; 9 and 5 then 18 and 30 show
        // zero-padded as 09:05 - 18:30.
        picker.findViewById(ViewIds.endTimePicker).performClick();
        ((TimePicker) picker.findViewById(ViewIds.timePickerEnd)).setHour(18);
        ((TimePicker) picker.findViewById(ViewIds.timePickerEnd)).setMinute(30);
        picker.findViewById(com.selvefen.lottery.agent.R.id.btnOk_TimePicker).performClick();
        assertEquals("09:05 - 18:30", ((TextView) store.findViewById(ViewIds.edtOpenCloseTime_editStoreAct)).getText().toString());

        name.setText("ร้านโชคดีสาขา 2");
        // Clearing earlier dialogs makes sure the dialog waited for after Save is the confirmation
        // that Save opens.
        ShadowDialog.reset();
        store.findViewById(ViewIds.btnSave_editStoreAct).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        // Passing RESULT_OK back to the host is what makes the fragment reload and show the new
        // store name.
        shadowOf(tab).receiveResult(toStore, shadowOf(store).getResultCode(), null);
        Loop.until(() -> ((TextView) tab.findViewById(ViewIds.txvPlaceName_profileFrg)).getText().toString().equals("ร้านโชคดีสาขา 2"));
        JsonObject saved = backend.server.agent("cardNo", "1101700203450").getAsJsonObject("store");
        // The server keeps times with seconds, so 09:05 is stored as 09:05:00, and the latitude
        // 13.7300 of the fix comes back as 13.73.
        assertEquals("ร้านโชคดีสาขา 2 09:05:00 18:30:00 13.73", saved.get("storeName").getAsString() + " " + saved.get("openTime").getAsString()
                + " " + saved.get("closeTime").getAsString() + " " + saved.get("storeLat").getAsString());
    }
}
