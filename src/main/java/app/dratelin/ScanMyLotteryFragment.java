/*
 * Collects lottery tickets read from QR codes into a list that the user can review, price and
 * trim. On view creation it binds the list to a RecyclerView adapter, wires the scan button and
 * starts a LotteryMasterLoader fetch for today's date; the period later passed to onCurrentPeriod
 * is kept and gates every scan. A tap on scan checks for unpriced tickets and the 20-ticket cap,
 * then opens ScanQRCodeActivity. The result is checked for format, year, month, a TicketMatcher
 * match and duplicates before it is appended. Row taps open a delete confirmation, and
 * validateLotteries and getLotteryBundle check and serialise the same list.
 */
package app.dratelin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.LotteryPeriod;
import app.api.model.LotteryPeriodView;
import app.dialog.OneButtonDialog;
import app.dialog.TwoButtonDialog;
import app.lottery.model.LotteryCalendar;
import app.lottery.model.LotteryData;
import app.lottery.province.LotteryMasterLoader;
import app.security.TicketMatcher;
import app.ui.ids.ViewIds;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.ScanQR.ScanQRCodeActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import lottery.ui.LotteryAddAdapter;

import ly.count.android.sdk.Countly;

public final class ScanMyLotteryFragment extends BaseScanFragment implements LotteryAddAdapter.OnItemClickListener, LotteryPeriodView {
    /**
     * Inflated once and kept, so a recreated view hierarchy reuses the same root and the same row
     * views.
     */
    public View rootView;
    /**
     * The very list instance handed to LotteryAddAdapter in initView, so every add or remove here
     * must be followed by notifyDataSetChanged on the adapter.
     */
    public final ArrayList<LotteryData> scannedLotteries = new ArrayList<>();
    public final ArrayList<LotteryCalendar> pendingLotteries = new ArrayList<>();
    public LotteryMasterLoader presenter;
    /**
     * Null until onCurrentPeriod is called; while it is null, every well-formed scan is refused
     * with the current-period message.
     */
    public LotteryPeriod currentPeriod;
    /**
     * Maps view ids to views found under getView(); filled by findCachedView and emptied in
     * onDestroyView.
     */
    public Map<Integer, View> viewCache4 = new LinkedHashMap<>();

    /**
     * Each of these click handlers only closes the dialog it was given; the View argument is the
     * clicked button and is not used.
     */
    public static final void dismissPriceDialog(OneButtonDialog oneButtonDialog, View view) {
        oneButtonDialog.dismiss();
    }
    public static final void dismissEmptyDialog(OneButtonDialog oneButtonDialog, View view) {
        oneButtonDialog.dismiss();
    }
    public static final void dismissFormatDialog(OneButtonDialog oneButtonDialog, View view) {
        oneButtonDialog.dismiss();
    }
    public static final void dismissNoMatchDialog(OneButtonDialog oneButtonDialog, View view) {
        oneButtonDialog.dismiss();
    }
    public static final void dismissDuplicateDialog(OneButtonDialog oneButtonDialog, View view) {
        oneButtonDialog.dismiss();
    }
    public static final void dismissCurrentPeriodDialog(OneButtonDialog oneButtonDialog, View view) {
        oneButtonDialog.dismiss();
    }
    /**
     * Walks the list from index 0 upward, despite the name reverseIndex, and stops at the first
     * ticket with a negative price, which marks a missing buy price. With prices [10, -1, -1] it
     * stops at index 1, shows please_input_buy_price and scrolls to row 1 on close. Only when no
     * such ticket exists is the 20-entry cap checked and the scanner opened.
     */
    public static final void onScanClicked(ScanMyLotteryFragment fragment, View view) {
        // -1 means every ticket has a price of zero or more.
        int indexNoPrice = -1;
        if (!fragment.scannedLotteries.isEmpty()) {
            int lastIndex = fragment.scannedLotteries.size() - 1;
            int reverseIndex = 0;
            if (0 <= lastIndex) {
                while (true) {
                    if (fragment.scannedLotteries.get(reverseIndex).getPrice() < 0.0) {
                        indexNoPrice = reverseIndex;
                        break;
                    }
                    if (reverseIndex == lastIndex) {
                        break;
                    }
                    reverseIndex++;
                }
            }
        }
        if (indexNoPrice == -1) {
            // Scanning is allowed while the list holds 0 to 19 tickets; at exactly 20 the limit
            // dialog is shown instead.
            if (fragment.scannedLotteries.size() < 20) {
                fragment.startScan();
                return;
            }
            OneButtonDialog dialog = new OneButtonDialog(fragment.getActivity());
            dialog.setMessageResId(R.string.lottery_limit20);
            dialog.setPrimaryButtonText(R.string.close);
            dialog.setPrimaryClickListener(view1 -> dismissLimitDialog(dialog, view1));
            dialog.show();
            return;
        }
        // Copied into a final local so the click lambda can capture it.
        final int noPriceIndex = indexNoPrice;
        OneButtonDialog dialog3 = new OneButtonDialog(fragment.getActivity());
        dialog3.setMessageResId(R.string.please_input_buy_price);
        dialog3.setPrimaryButtonText(R.string.close);
        dialog3.setPrimaryClickListener(view1 -> scrollToNoPriceItem(dialog3, fragment, noPriceIndex, view1));
        dialog3.show();
    }
    public static final void dismissLimitDialog(OneButtonDialog oneButtonDialog, View view) {
        oneButtonDialog.dismiss();
    }
    /**
     * Closes the dialog first, then smooth-scrolls the ticket list so the unpriced row at
     * indexNoPrice comes into view.
     */
    public static final void scrollToNoPriceItem(OneButtonDialog dialog, ScanMyLotteryFragment fragment, int indexNoPrice, View view) {
        dialog.dismiss();
        ((RecyclerView) fragment.findCachedView(ViewIds.recLotteryList_ScanMyLottery)).smoothScrollToPosition(indexNoPrice);
    }
    /**
     * Removes the row chosen in onItemClick. When that leaves the list empty, the step listener
     * receives onStepChanged(0, 0). The adapter is then refreshed in full because it reads the
     * same list.
     */
    public static final void onDeleteConfirmed(TwoButtonDialog dialog, ScanMyLotteryFragment fragment, int position, View view) {
        dialog.dismiss();
        fragment.scannedLotteries.remove(position);
        if (fragment.scannedLotteries.isEmpty() && fragment.getStepListener() != null) {
            StepListener stepListener = fragment.getStepListener();
            stepListener.onStepChanged(0, 0);
        }
        RecyclerView.Adapter recyclerView = ((RecyclerView) fragment.findCachedView(ViewIds.recLotteryList_ScanMyLottery)).getAdapter();
        recyclerView.notifyDataSetChanged();
    }
    /**
     * Linear scan over the list. Tickets match when date and number are equal by equals() and
     * period and set are equal by ==; price is not compared.
     */
    public final boolean isDuplicate(LotteryData lotteryData) {
        for (LotteryData scanned : this.scannedLotteries) {
            if (scanned.getDate().equals(lotteryData.getDate()) && scanned.getPeriod() == lotteryData.getPeriod() && scanned.getSet() == lotteryData.getSet() && scanned.getNumber().equals(lotteryData.getNumber())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Request code 501 is passed both to checkCameraPermission and to the scanner launch, so that
     * onActivityResult can recognise the reply; the scanner only starts when the check returns
     * true.
     */
    public final void startScan() {
        Context requireContext = requireContext();
        if (checkCameraPermission(requireContext, 501)) {
            startActivityForResult(new Intent(getContext(), ScanQRCodeActivity.class), 501);
        }
    }
    /**
     * Handles only request 501 with non-null data; resultCode is not checked. A null "code" extra
     * does nothing. A code that fails the pattern gets the format dialog. A well-formed code must
     * then pass the year check, the month check and TicketMatcher before the duplicate test
     * decides between adding it and showing lottery_duplicate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 501 || data == null) {
            return;
        }
        String code = data.getStringExtra("code");
        if (code != null) {
            // Splits on every "-" so that parts 0 and 1 are the year and month digits used below.
            List d = StringsKt.split(code, new String[]{"-"}, false, 0);
            // matches() needs the whole string to fit: three two-digit groups, then six digits,
            // optionally followed by a dash and any text. "67-05-16-123456" passes, while
            // "67-05-16-12345" fails and shows format_lottery.
            boolean LotteryChecked = new Regex("[0-9]{2}-[0-9]{2}-[0-9]{2}-([0-9]{6}-[\\s\\S0-9]*|[0-9]{6})").matches(code);
            if (LotteryChecked) {
                // The code carries a two-digit Buddhist-era year; convert it to the Gregorian year.
                int year = Integer.parseInt((String) d.get(0)) + 1957;
                // The second two-digit group is the month, checked against the current period
                // below.
                int month = Integer.parseInt((String) d.get(1));
                // Refuses the ticket when no period has arrived yet or when the converted year
                // differs from the period's year parsed as an integer.
                if (this.currentPeriod == null || year != Integer.parseInt(currentPeriod.getYear())) {
                    OneButtonDialog dialog = new OneButtonDialog(getActivity());
                    dialog.setMessageResId(R.string.add_only_current_period);
                    dialog.setPrimaryButtonText(R.string.close);
                    dialog.setPrimaryClickListener(view -> dismissCurrentPeriodDialog(dialog, view));
                    dialog.show();
                    return;
                } else {
                    LotteryPeriod lotteryPeriod = this.currentPeriod;
                    // The month must be one of the values in the current period's getPeriod()
                    // collection; any other month gets the same current-period message.
                    if (!lotteryPeriod.getPeriod().contains(month)) {
                        OneButtonDialog dialog2 = new OneButtonDialog(getActivity());
                        dialog2.setMessageResId(R.string.add_only_current_period);
                        dialog2.setPrimaryButtonText(R.string.close);
                        dialog2.setPrimaryClickListener(view -> dismissCurrentPeriodDialog(dialog2, view));
                        dialog2.show();
                        return;
                    } else {
                        TicketMatcher.Companion companion = TicketMatcher.companion;
                        LotteryPeriod lotteryPeriod2 = this.currentPeriod;
                        // Returns null when the code cannot be tied to the current period. That
                        // case reuses the add_only_current_period text, with its own dismiss
                        // handler.
                        LotteryData lotteryData = companion.matchTicket(code, lotteryPeriod2);
                        if (lotteryData == null) {
                            OneButtonDialog dialog3 = new OneButtonDialog(getActivity());
                            dialog3.setMessageResId(R.string.add_only_current_period);
                            dialog3.setPrimaryButtonText(R.string.close);
                            dialog3.setPrimaryClickListener(view -> dismissNoMatchDialog(dialog3, view));
                            dialog3.show();
                        } else if (!isDuplicate(lotteryData)) {
                            // The analytics event is recorded only for a ticket that is actually
                            // appended, not for duplicates or failed matches.
                            Countly.sharedInstance().recordEvent("scan_mylottery");
                            this.scannedLotteries.add(lotteryData);
                            ((RecyclerView) findCachedView(ViewIds.recLotteryList_ScanMyLottery)).getAdapter().notifyDataSetChanged();
                            // Waits 500 ms so the list can lay out the new row, then scrolls the
                            // outer view to the list height minus 250 dp (unit 1 is dp). At
                            // density 2.0 and a 1200 px list, that is 1200 − 500 = y 700.
                            // It runs on the main thread, with the views taken now, so a detach
                            // during the wait does no harm.
                            NestedScrollView scrollView = (NestedScrollView) findCachedView(ViewIds.nestedScroll_ScanMyLottery);
                            RecyclerView lotteryList = (RecyclerView) findCachedView(ViewIds.recLotteryList_ScanMyLottery);
                            scrollView.postDelayed(() -> {
                                Resources resources = scrollView.getResources();
                                float pixels = TypedValue.applyDimension(1, 250.0f, resources.getDisplayMetrics());
                                scrollView.smoothScrollTo(0, (int) (lotteryList.getHeight() - pixels));
                            }, 500L);
                        } else {
                            OneButtonDialog dialog4 = new OneButtonDialog(getActivity());
                            dialog4.setMessageResId(R.string.lottery_duplicate);
                            dialog4.setPrimaryButtonText(R.string.close);
                            dialog4.setPrimaryClickListener(view -> dismissDuplicateDialog(dialog4, view));
                            dialog4.show();
                        }
                        // Reached after a match failure, an addition or a duplicate alike, so the
                        // step listener receives onStepChanged(0, 1) for any code that passed the
                        // format, year and month checks.
                        StepListener stepListener = getStepListener();
                        if (stepListener != null) {
                            StepListener stepListener2 = getStepListener();
                            stepListener2.onStepChanged(0, 1);
                        } else {
                            return;
                        }
                    }
                }
            } else {
                // Shown when the scanned text does not fit the expected dash-separated pattern.
                OneButtonDialog dialog5 = new OneButtonDialog(getActivity());
                dialog5.setMessageResId(R.string.format_lottery);
                dialog5.setPrimaryButtonText(R.string.close);
                dialog5.setPrimaryClickListener(view -> dismissFormatDialog(dialog5, view));
                dialog5.show();
            }
        }
    }
    /**
     * Serialises the whole ticket list to JSON with Gson under the key "lotteryData"; an empty
     * list yields "[]".
     */
    public Bundle getLotteryBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("lotteryData", new Gson().toJson(this.scannedLotteries));
        return bundle;
    }
    /**
     * Returns false after showing one dialog when the list is empty or when any ticket's price is
     * below zero, stopping at the first such ticket. A price of exactly 0.0 passes.
     */
    public boolean validateLotteries() {
        if (scannedLotteries.isEmpty()) {
            OneButtonDialog dialog1 = new OneButtonDialog(getActivity());
            dialog1.setMessageResId(R.string.pleasr_input_your_lottery_number);
            dialog1.setPrimaryButtonText(R.string.close);
            dialog1.setPrimaryClickListener(view -> dismissEmptyDialog(dialog1, view));
            dialog1.show();
            return false;
        } else {
            Iterator<LotteryData> scanned = this.scannedLotteries.iterator();
            while (scanned.hasNext()) {
                LotteryData lotteryData = scanned.next();
                if (lotteryData.getPrice() < 0.0) {
                    OneButtonDialog dialog2 = new OneButtonDialog(getActivity());
                    dialog2.setMessageResId(R.string.please_input_buy_price);
                    dialog2.setPrimaryButtonText(R.string.close);
                    dialog2.setPrimaryClickListener(view -> dismissPriceDialog(dialog2, view));
                    dialog2.show();
                    return false;
                }
            }
            return true;
        }
    }
    /**
     * Inflates with attachToRoot false on the first call only; later calls return the kept
     * rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_mylottery_scan, container, false);
        }
        return this.rootView;
    }
    /**
     * Emptying the cache makes the next findCachedView go back through getView() instead of
     * returning views looked up earlier.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
    @Override 
    public void forceLogout(String message) {
    }
    /**
     * Passes this fragment as the item listener, so row taps reach onItemClick with the adapter
     * position.
     */
    @Override 
    public void initView() {
        ((RecyclerView) findCachedView(ViewIds.recLotteryList_ScanMyLottery)).setLayoutManager(new LinearLayoutManager(getActivity()));
        ((RecyclerView) findCachedView(ViewIds.recLotteryList_ScanMyLottery)).setAdapter(new LotteryAddAdapter(getActivity(), this.scannedLotteries, this));
    }
    @Override 
    public void onClickEvent() {
        ((TextView) findCachedView(ViewIds.imvScan_ScanMyLottery)).setOnClickListener(view -> onScanClicked(this, view));
    }
    /**
     * The one period callback this fragment acts on; the stored period is read by every later scan
     * result.
     */
    @Override 
    public void onCurrentPeriod(LotteryPeriod period) {
        this.currentPeriod = period;
    }
    @Override 
    public void onError(String message, String errorCode) {
    }
    @Override 
    public void onGetLast3(ArrayList<LotteryPeriod> subList, String date, String month, String year) {
    }
    @Override 
    public void onGetMonth(ArrayList<LotteryPeriod> result) {
    }
    @Override 
    public void onPeriodByLottery(LotteryPeriod data, String qrCode) {
    }
    /**
     * Shows the ticket number and asks for confirmation. The position is captured now and removed
     * only if OK is pressed; cancel leaves the list unchanged.
     */
    @Override 
    public void onItemClick(int position) {
        TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
        dialog.setTitle(R.string.confirm_delete_lottery);
        dialog.setMessage(this.scannedLotteries.get(position).getNumber());
        dialog.setOkText(R.string.confirm);
        dialog.setCancelText(R.string.cancel);
        dialog.setOkListener(view -> onDeleteConfirmed(dialog, this, position, view));
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs only when onCreateView has produced rootView.
        if (this.rootView != null) {
            initView();
            onClickEvent();
            Context requireContext = requireContext();
            presenter = new LotteryMasterLoader(requireContext, this);
            Calendar now = Calendar.getInstance();
            // Calendar field 1 is YEAR, 2 is the zero-based MONTH (hence +1) and 5 is
            // DAY_OF_MONTH.
            String year = String.valueOf(now.get(1));
            // Arrays.copyOf wraps the value as the one-element varargs array for String.format.
            // "%02d" pads, so month index 2 becomes "03" and day 7 becomes "07".
            String month = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(now.get(2) + 1)}, 1));
            String day = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(now.get(5))}, 1));
            presenter.fetchLotteryMaster(2, year, month, day);
        }
    }

    @Override
    public void clearViewCache() {
        this.viewCache4.clear();
    }

    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int id) {
        // Only found views are stored, so an id missing from the layout is searched again on each
        // call.
        Map<Integer, View> m = viewCache4;
        View view = m.get(id);
        if (view == null) {
            // getView() is null before the view exists and after it is destroyed, and in that case
            // the method returns null without caching anything.
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    m.put(id, view);
                }
            } else {
                view = null;
            }
        }
        return view;
    }
}
