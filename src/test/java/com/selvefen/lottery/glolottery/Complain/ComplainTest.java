/*
 * Covers the complaint screens against the Backend rule's stub server: the list with its search,
 * type filter and empty state, the two detail screens, a general complaint, one filed while the
 * server is down, and an over-price complaint started from a scanned ticket. complaints() reads
 * the signed-in agent's complaints array from the server's records, which starts with two entries,
 * so a new filing lands at index 2. told() checks every dialog shown since the last
 * ShadowDialog.reset, and started() follows the activity a screen has just started, which lets a
 * test walk a flow screen by screen.
 */
package com.selvefen.lottery.glolottery.Complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Complain.ComplainDetail.NormalComplainDetailActivity;
import com.selvefen.lottery.glolottery.Complain.ComplainDetail.OverPriceComplainDetailActivity;
import com.selvefen.lottery.glolottery.Complain.CreateComplain.ComplainFormActivity;
import com.selvefen.lottery.glolottery.Complain.CreateComplain.ComplainOverPriceFormActivity;
import com.selvefen.lottery.glolottery.Complain.CreateComplain.ComplainOverPriceTypeActivity;
import com.selvefen.lottery.glolottery.Complain.CreateComplain.ComplainTypeActivity;
import com.selvefen.lottery.glolottery.Complain.CreateComplain.OverPriceWithLotteryScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.complain.filter.ComplainFilterDialog;
import app.offline.OfflineComplainStore;
import app.ui.ids.ViewIds;
import testing.Backend;
import testing.Loop;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
public class ComplainTest {
    @Rule
    public final Backend backend = new Backend();

    private JsonArray complaints() {
        // The array is the server's own record, so tests read filed complaints from it and can
        // remove entries before a screen loads.
        return backend.server.agent("cardNo", "1101700203450").getAsJsonArray("complaints");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean told(String message) {
        // Scans all recorded dialogs, not only the latest, so a message still counts when another
        // dialog opened after it; dialogs with no message view are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView shown = dialog.findViewById(R.id.AppTextView_Dialog_Message);
            if (shown != null && message.equals(shown.getText().toString())) return true;
        }
        return false;
    }

    private <T extends Activity> T started(Activity from, Class<T> type) throws InterruptedException {
        // Checks that the started intent names the expected activity, then builds that activity
        // from the same intent so it sees the extras the previous screen put in.
        Intent next = Screen.started(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void theListSearchesFiltersAndShowsTheAddStateWhenEmpty() throws Exception {
        backend.signIn();
        ComplainMainActivity main = Robolectric.buildActivity(ComplainMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rcvComplain_ComplainMainAct);
        // The server starts with two complaints.
        Loop.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        ((TextView) main.findViewById(R.id.edtLotterySearch_ComplainMainAct)).setText("002");
        ((TextView) main.findViewById(R.id.edtLotterySearch_ComplainMainAct)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // One complaint matches "002"; clearing the text and searching again restores both.
        Loop.until(() -> list.getAdapter().getItemCount() == 1);
        ((TextView) main.findViewById(R.id.edtLotterySearch_ComplainMainAct)).setText("");
        ((TextView) main.findViewById(R.id.edtLotterySearch_ComplainMainAct)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Loop.until(() -> list.getAdapter().getItemCount() == 2);

        main.findViewById(R.id.imvFilter_ComplainMainAct).performClick();
        ComplainFilterDialog filter = Screen.shown(main, ComplainFilterDialog.class);
        Spinner types = filter.getView().findViewById(ViewIds.spnType_complainFilter);
        // The type is chosen by its name rather than a fixed position and then confirmed, which
        // leaves the one complaint of that type.
        for (int i = 0; i < types.getCount(); i++)
            if ("การให้บริการ".equals(((app.complain2.ComplainMasterDataModel.Type) types.getItemAtPosition(i)).getName())) types.setSelection(i);
        filter.getView().findViewById(ViewIds.btnOK_complainFilter).performClick();
        Loop.until(() -> list.getAdapter().getItemCount() == 1);
        Screen.layout(list);
        assertEquals("C2612001", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txvComplainNumber_ComplainItem)).getText().toString());
        // A rotation with the sheet open: the system re-creates the sheet without a crash.
        main.findViewById(R.id.imvFilter_ComplainMainAct).performClick();
        Screen.shown(main, ComplainFilterDialog.class);
        Screen.rotate(main);

        // Index 1 is removed before index 0 so that the second removal still finds the first
        // entry; a new activity over the empty list shows the add prompt.
        complaints().remove(1);
        complaints().remove(0);
        ComplainMainActivity empty = Robolectric.buildActivity(ComplainMainActivity.class).setup().get();
        Loop.until(() -> empty.findViewById(R.id.llyAddYourLottery_ComplainMainAct).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aComplaintOpensWithItsDetailsAndAnOverPriceOneWithItsPlaceAndAgent() throws Exception {
        backend.signIn();
        NormalComplainDetailActivity normal = Robolectric.buildActivity(NormalComplainDetailActivity.class, new Intent().putExtra("id", "CP1")).setup().get();
        // Each detail screen loads the complaint named by the "id" extra, and its other fields are
        // read right after the reference number appears.
        Loop.until(() -> text(normal, R.id.txvComplainRefNo_normalComplainDetailAct).equals("C2612001"));
        assertEquals("ได้แจ้งหน่วยงานแล้ว", text(normal, R.id.txvResultDetail_normalComplainDetailAct));

        OverPriceComplainDetailActivity overPrice = Robolectric.buildActivity(OverPriceComplainDetailActivity.class, new Intent().putExtra("id", "CP2")).setup().get();
        Loop.until(() -> text(overPrice, R.id.txvNumberComplain_ComplainOverPriceDetail).equals("C2612002"));
        // The over-price detail also shows the place name and the agent number.
        assertEquals("ตลาดนัด", text(overPrice, R.id.txvPlaceName_ComplainOverPriceDetail));
        assertEquals("A0009", text(overPrice, R.id.txvAgentNumber_ComplainOverPriceDetail));
    }

    private ComplainFormActivity generalForm() throws InterruptedException {
        backend.signIn();
        // Type position 1 is the one the server records as SERVICE.
        ComplainTypeActivity types = Robolectric.buildActivity(ComplainTypeActivity.class).setup().get();
        RecyclerView list = types.findViewById(R.id.recComplainType_ComplainTypeAct);
        Loop.until(() -> list.getAdapter() != null);
        Screen.layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ComplainFormActivity form = started(types, ComplainFormActivity.class);
        ((EditText) form.findViewById(R.id.edtDetail_ComplainForm)).setText("เจ้าหน้าที่บริการช้า");
        // Choosing not to be contacted lets the form go without a phone, and the reset means
        // told() only sees dialogs from the submit that follows.
        form.findViewById(R.id.rdoDontContact_ComplainForm).performClick();
        ShadowDialog.reset();
        return form;
    }

    @Test
    public void aGeneralComplaintIsFiledAndListed() throws Exception {
        ComplainFormActivity form = generalForm();
        // A phone typed before choosing not to be contacted is not sent.
        form.findViewById(R.id.rdoContact_ComplainForm).performClick();
        ((EditText) form.findViewById(R.id.edtPhone_CompainForm)).setText("0812345678");
        form.findViewById(R.id.rdoDontContact_ComplainForm).performClick();
        form.findViewById(R.id.btnNext_ComplainForm).performClick();
        // After the success message the server holds a third complaint with the chosen type, the
        // typed detail and an empty contact phone.
        Loop.until(() -> told(form.getString(R.string.save_complain_success)));
        assertEquals(3, complaints().size());
        JsonObject filed = complaints().get(2).getAsJsonObject();
        assertEquals("SERVICE", filed.get("typeId").getAsString());
        assertEquals("เจ้าหน้าที่บริการช้า", filed.get("detail").getAsString());
        assertEquals("", filed.get("contact_tel").getAsString());
    }

    @Test
    public void aComplaintFiledWhileTheServerIsDownIsQueuedAndSentLater() throws Exception {
        ComplainFormActivity form = generalForm();
        // With the server stopped, the submit fails and the form shows the offline message.
        backend.server.stop();
        form.findViewById(R.id.btnNext_ComplainForm).performClick();
        Loop.until(() -> told(form.getString(R.string.error_message_offline_complain)));

        // A fresh stub server replaces the stopped one and the agent signs in to it; a new
        // OfflineComplainStore still finds the queued complaint, so the queue is kept outside any
        // one store object.
        backend.server = new stub.StubServer().start();
        backend.signIn();
        new OfflineComplainStore().resendPending(form);
        Loop.until(() -> complaints().size() == 3);
    }

    /** The over-price form for a scanned ticket, its place chosen. */
    private ComplainOverPriceFormActivity overPriceForm() throws Exception {
        backend.signIn();
        // Camera and location are granted before any of these screens is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        ComplainOverPriceTypeActivity kind = Robolectric.buildActivity(ComplainOverPriceTypeActivity.class).setup().get();
        // The card for having a ticket opens the scanner; handleScanResult is given a scanned code
        // directly, and the form that follows shows the last dash-separated group as the ticket
        // number.
        kind.findViewById(ViewIds.conHaveLottery_ComplainOverPriceType).performClick();
        OverPriceWithLotteryScanActivity scan = started(kind, OverPriceWithLotteryScanActivity.class);
        scan.handleScanResult("69-24-07-246810");
        ComplainOverPriceFormActivity form = started(scan, ComplainOverPriceFormActivity.class);
        assertEquals("246810", text(form, R.id.edtNumber_ComplainOverPriceForm));
        return form;
    }

    /** Gives the form a price over 80, the place's name and detail, and the first province and district. */
    private static void fillPriceAndPlace(ComplainOverPriceFormActivity form) throws InterruptedException {
        ((EditText) form.findViewById(R.id.edtPrice_ComplainOverPriceForm)).setText("150");
        ((EditText) form.findViewById(R.id.edtPlaceName_ComplainOverPriceForm)).setText("ตลาดนัด");
        ((EditText) form.findViewById(R.id.edtPlaceDetail_ComplainOverPriceForm)).setText("หน้าตลาด");
        Spinner province = form.findViewById(R.id.spnProvince_ComplainOverPriceForm);
        // The province spinner is filled from the server, and position 1 is picked once there is
        // more than one entry.
        Loop.until(() -> province.getAdapter() != null && province.getAdapter().getCount() > 1);
        province.setSelection(1);
        // Idling the main looper runs the selection callbacks the spinner posts, so the district
        // spinner is filled for the province before its own selection, and that choice is handled
        // before the method returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((Spinner) form.findViewById(R.id.spnDistrict_ComplainOverPriceForm)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Saves the form and tells whether it answered with the message. */
    private static boolean refuses(ComplainOverPriceFormActivity form, String message) {
        // Clears the recorded dialogs first so that told() sees only what this save raised.
        ShadowDialog.reset();
        form.findViewById(R.id.btnSave_ComplainOverPriceForm).performClick();
        return told(message);
    }

    @Test
    public void theOverPriceFormChecksNumberPriceAgentAndPhone() throws Exception {
        // Each check fixes the field it broke before the next one, so the message shown is the one
        // for the field under test.
        ComplainOverPriceFormActivity form = overPriceForm();
        ((EditText) form.findViewById(R.id.edtNumber_ComplainOverPriceForm)).setText("24681");
        // Five digits fail the number format check.
        assertTrue(refuses(form, String.format(form.getString(R.string.error_label_validate_format), form.getString(R.string.lottery_number))));
        ((EditText) form.findViewById(R.id.edtNumber_ComplainOverPriceForm)).setText("246810");
        ((EditText) form.findViewById(R.id.edtPrice_ComplainOverPriceForm)).setText("80");
        // A price of exactly 80 is refused; fillPriceAndPlace then sets it to 150.
        assertTrue(refuses(form, form.getString(R.string.price_not_over)));
        fillPriceAndPlace(form);
        ((EditText) form.findViewById(R.id.edtAgentNumber_ComplainOverPriceForm)).setText("A0009");
        // With the price and place filled in, agent number A0009 gets the format message for the
        // agent number field, and it is cleared before the next check.
        assertTrue(refuses(form, String.format(form.getString(R.string.error_label_validate_format), form.getString(R.string.agent_number))));
        ((EditText) form.findViewById(R.id.edtAgentNumber_ComplainOverPriceForm)).setText("");
        form.findViewById(R.id.rdoContact_ComplainForm).performClick();
        // Choosing to be contacted with no phone typed gets the required message for the mobile
        // phone field.
        assertTrue(refuses(form, String.format(form.getString(R.string.error_label_validate), form.getString(R.string.mobile_phone))));
    }

    @Test
    public void anOverPriceComplaintScansTheTicketAndIsFiled() throws Exception {
        ComplainOverPriceFormActivity form = overPriceForm();
        fillPriceAndPlace(form);
        form.findViewById(R.id.rdoDontContact_ComplainForm).performClick();
        ShadowDialog.reset();
        // Saving asks for confirmation in a two-button dialog, and OK sends the complaint.
        form.findViewById(R.id.btnSave_ComplainOverPriceForm).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnOk_twoButtonDialog).performClick();
        Loop.until(() -> complaints().size() == 3);
        JsonObject lottery = complaints().get(2).getAsJsonObject().getAsJsonObject("lottery_data");
        // The ticket's number and price reach the server as strings under lottery_data.
        assertEquals("246810", lottery.get("number").getAsString());
        assertEquals("150", lottery.get("price").getAsString());
        // The server's reply, with the complaint's number, is shown before the form closes.
        Loop.until(() -> told("บันทึกเรื่องร้องเรียนเลขที่ " + complaints().get(2).getAsJsonObject().get("complainNo").getAsString() + " เรียบร้อยแล้ว"));
    }
}
