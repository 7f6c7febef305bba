/*
 * Drives the lottery booking screens against the Backend rule's stub server: the history list, the
 * booking form, and the detail screen with its QR code, countdown and cancel button. bookings()
 * reads the signed-in agent's bookings array straight from the server's records, so tests can
 * check what the app sent and can add rows before a screen loads. Every test signs in first, and
 * book() fills in and confirms the form, then hands it back for further checks.
 */
package com.selvefen.lottery.glolottery.BookLottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvefen.lottery.glolottery.BookLottery.BookLotteryDetail.BookLotteryDetailActivity;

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
public class BookLotteryTest {
    @Rule
    public final Backend backend = new Backend();

    private JsonArray bookings() {
        // The agent is looked up by card number; the array is the server's live record, so adding
        // to it changes what the next load returns.
        return backend.server.agent("cardNo", "1101700203450").getAsJsonArray("bookings");
    }

    private static String status(RecyclerView list, int position) {
        layout(list);
        // Lays the list out first so that the row at the position has a view holder to read the
        // status from.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.txvStatus_BookLotteryItem)).getText().toString();
    }

    /** Books the chosen amount through the form; returns the form. */
    private static LotteryBookingFormActivity book(int position) throws InterruptedException {
        LotteryBookingFormActivity form = Robolectric.buildActivity(LotteryBookingFormActivity.class).setup().visible().get();
        Spinner amount = form.findViewById(ViewIds.spinner_BookFormAct);
        // The amount spinner gets five choices once they have loaded.
        Loop.until(() -> amount.getAdapter() != null && amount.getAdapter().getCount() == 5);
        amount.setSelection(position);
        form.findViewById(ViewIds.btnBooking_BookFormAct).performClick();
        // The booking button is pressed twice, with the recorded dialogs cleared in between, so
        // the latest dialog is the one the second press raised; its OK confirms the booking.
        ShadowDialog.reset();
        form.findViewById(ViewIds.btnBooking_BookFormAct).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnOk_twoButtonDialog).performClick();
        return form;
    }

    @Test
    public void aBookingIsMadeShownWithItsQrCodeAndCancelled() throws Exception {
        backend.signIn();
        BookLotteryMainActivity main = Robolectric.buildActivity(BookLotteryMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(ViewIds.recBookHistory_BookLotteryAct);
        // The stub server starts this agent with one booking, and the book button is visible.
        Loop.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.btnBookLottery).getVisibility());
        assertEquals("จองสำเร็จ", status(list, 0));

        // Position 1 of the amount spinner books an amount of 2.
        LotteryBookingFormActivity form = book(1);
        Intent toDetail = testing.Screen.started(form);
        // Index 1 is the new booking, after the one the server started with; the server records it
        // with amount 2 and status 3.
        JsonObject made = bookings().get(1).getAsJsonObject();
        assertEquals("2 3", made.get("amount").getAsString() + " " + made.get("status").getAsString());
        assertEquals(made.get("refCode").getAsString(), toDetail.getStringExtra("REF_CODE"));

        BookLotteryDetailActivity detail = Robolectric.buildActivity(BookLotteryDetailActivity.class, toDetail).setup().get();
        // The QR area becomes visible once the detail has loaded, so the fields below are read
        // after this wait.
        Loop.until(() -> detail.findViewById(ViewIds.csvQRCode_bookLotteryDetailAct).getVisibility() == View.VISIBLE);
        assertEquals("รอชำระเงิน", ((TextView) detail.findViewById(ViewIds.txvBookStatus_bookLotteryDetailAct)).getText().toString());
        // The countdown is formatted as hours : minutes : seconds, with the hours at 23 or 24 for
        // a booking just made.
        assertTrue(((TextView) detail.findViewById(ViewIds.txvCountDown_bookLotteryDetailAct)).getText().toString().matches("2[34] : [0-5][0-9] : [0-5][0-9]"));
        // Two books at the unit price and the fee once, as the form counts it.
        assertEquals("16,200 บาท", ((TextView) detail.findViewById(ViewIds.txvTotalPrice_bookLotteryDetailAct)).getText().toString());
        android.widget.ImageView qr = detail.findViewById(ViewIds.imvQRCode_bookLotteryDetailAct);
        // Glide hands the drawn code to the view.
        Loop.until(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // Cancelling asks for confirmation; after OK the recorded dialogs are cleared so that the
        // wait below catches the result message, which names the booking's refCode.
        detail.findViewById(ViewIds.btnCancel_bookLotteryDetailAct).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnOk_twoButtonDialog).performClick();
        ShadowDialog.reset();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("ยกเลิกการจอง " + made.get("refCode").getAsString() + " เรียบร้อยแล้ว",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.AppTextView_Dialog_Message)).getText().toString());
        // The primary button ends the detail screen with RESULT_OK, and the server record's status
        // becomes 4.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(4, made.get("status").getAsInt());

        // The main screen's book button starts the form, and feeding RESULT_OK back to main makes
        // it load again, showing both bookings with the second one cancelled.
        main.findViewById(ViewIds.btnBookLottery).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        Loop.until(() -> list.getAdapter().getItemCount() == 2 && status(list, 1).equals("ยกเลิกแล้ว"));
    }

    @Test
    public void aSecondBookingInThePeriodIsRefusedWithTheServersMessage() throws Exception {
        backend.signIn();
        // The first booking goes through, and the server holds two bookings before the second try.
        book(0);
        Loop.until(() -> bookings().size() == 2);
        LotteryBookingFormActivity again = book(0);
        // The refusal arrives as a message dialog carrying the server's own text, and no third
        // booking is stored.
        Loop.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(ViewIds.AppTextView_Dialog_Message) != null);
        assertEquals("ท่านจองสลากงวดนี้แล้ว", ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.AppTextView_Dialog_Message)).getText().toString());
        assertEquals(2, bookings().size());
        assertTrue(again.findViewById(ViewIds.btnBooking_BookFormAct) != null);
    }

    @Test
    public void theListIsFilteredByStatusAndSearchedByReference() throws Exception {
        backend.signIn();
        // A second booking with status 3 is added on the server before the main screen loads.
        bookings().add(com.google.gson.JsonParser.parseString(
                "{\"id\":\"B0002\",\"refCode\":\"BK0002\",\"lottery_date\":\"20270116\",\"date\":\"20261215100000\",\"amount\":1,\"status\":3}"));
        BookLotteryMainActivity main = Robolectric.buildActivity(BookLotteryMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(ViewIds.recBookHistory_BookLotteryAct);
        Loop.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        EditText search = main.findViewById(ViewIds.edtSearch_BookLotteryItem);
        // Searching by a refCode narrows the list to that booking, and an empty search brings both
        // back.
        for (String code : new String[]{"BK0001", ""}) {
            search.setText(code);
            search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            Loop.until(() -> list.getAdapter().getItemCount() == (code.isEmpty() ? 2 : 1));
        }
        // Once the search is cleared, row 0 is the original booking with the success status.
        assertEquals("จองสำเร็จ", status(list, 0));

        main.findViewById(ViewIds.txvFilter_BookLotteryItem).performClick();
        app.booking.filter.BookLotteryFilterDialog filter = testing.Screen.shown(main, app.booking.filter.BookLotteryFilterDialog.class);
        RecyclerView statuses = filter.getView().findViewById(ViewIds.recType_bookLotteryFilter);
        layout(statuses);
        // Position 3 in the status list keeps only the added status 3 booking, which shows the
        // status text checked below.
        statuses.findViewHolderForAdapterPosition(3).itemView.performClick();
        filter.getView().findViewById(ViewIds.btnOK_bookLotteryFilter).performClick();
        Loop.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("รอชำระเงิน", status(list, 0));

        // A rotation with the sheet open: the system re-creates the sheet without a crash.
        main.findViewById(ViewIds.txvFilter_BookLotteryItem).performClick();
        testing.Screen.shown(main, app.booking.filter.BookLotteryFilterDialog.class);
        testing.Screen.rotate(main);
    }

    @Test
    public void aClosedRoundClosesTheForm() throws Exception {
        backend.signIn();
        // Setting the round's status to 0 on the server makes the form show a dialog when it
        // loads, and the dialog's primary button finishes the form.
        backend.server.bookingRound.addProperty("status", 0);
        LotteryBookingFormActivity form = Robolectric.buildActivity(LotteryBookingFormActivity.class).setup().get();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();
        assertTrue(form.isFinishing());
    }
}
