/*
 * Shows lottery prize results for a draw date in a pager of up to three periods, with controls for
 * the date, a live video, a PDF and YouTube. onViewCreated runs initView, which binds the views,
 * shows the loading view, starts the announce check and requests periods for today, and then wires
 * the click listeners. Period lists arrive in onGetLast3: the first list builds the pager and
 * later lists refresh it. Page swipes, the date picker and incoming lists all write selectedDay,
 * selectedMonth and selectedYear. A true announce check leads to fetchLotteryResult, and a
 * non-empty link then reveals and arms llyLive.
 */
package app.lottery.prize;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.PDF.PdfViewerActivity;
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall;

import calendar.LotteryCalendarDialog;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import app.api.model.LotteryPeriod;
import app.api.model.LotteryPeriodView;
import app.calendar.pager.DatePagerAdapter;
import app.lottery.province.LotteryMasterLoader;
import app.prize.PrizeFragment;
import lottery.GetLotteryResultModel;

public final class LotteryPrizeFragment extends Fragment implements LotteryCalendarDialog.OnDateSelectedListener, LotteryPeriodView, LotteryPrizeView {
    public static final Companion Companion;
    /**
     * Only ever cleared, in onDestroyView.
     */
    public Map<Integer, View> viewCache;
    public LotteryPresenter presenter;
    /**
     * Created in initView with this fragment as its view; every later period request goes through
     * it.
     */
    public LotteryMasterLoader lotteryMasterLoader;
    public View rootView;
    public ViewPager viewPager;
    public ScrollingPagerIndicator pagerIndicator;
    public LinearLayout llyDate;
    public LinearLayout llyLive;
    public ImageView imvYoutube;
    public ImageView imvLotteryPdf;
    public TextView txvDate;
    public LoadingViewSmall loadingView;
    /**
     * Up to three periods. Page p of the pager shows recentResults[count - 1 - p].
     */
    public ArrayList<LotteryPeriod> recentResults;
    /**
     * The selected draw date. selectedMonth is kept 0-based (January = 0) so it feeds Calendar.set
     * directly; labels and requests add 1 where needed.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    /**
     * Built once, in setupViewPager, over the recentResults list itself. openYoutube, openPdf and
     * updatePagerDates read pages through it, so they need it to exist.
     */
    public DatePagerAdapter pagerAdapter;
    
    public LotteryPrizeFragment() {
        this.viewCache = new LinkedHashMap<Integer, View>();
        this.recentResults = new ArrayList<LotteryPeriod>();
    }
    
    /**
     * The dialog starts on the selected date, and this fragment is its listener, so a pick comes
     * back through onDateSelected.
     */
    private void openDatePicker() {
        final Context context = this.getContext();
        Intrinsics.checkNotNull(context);
        final LotteryCalendarDialog dialog = new LotteryCalendarDialog(context, this.selectedDay, this.selectedMonth, this.selectedYear, this);
        final FragmentManager manager = this.getParentFragmentManager();
        Intrinsics.checkNotNull(manager);
        dialog.show(manager, dialog.getTag());
    }
    
    /**
     * The current page's subtitle is used as a URL. A null subtitle does nothing, and a missing
     * handler app for the view intent is silently ignored.
     */
    private void openYoutube() {
        final DatePagerAdapter adapter = this.pagerAdapter;
        Intrinsics.checkNotNull(adapter);
        final ViewPager pager = this.viewPager;
        Intrinsics.checkNotNull(pager);
        final String fragmentSubtitle = adapter.getFragmentSubtitle(pager.getCurrentItem());
        if (fragmentSubtitle != null) {
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(fragmentSubtitle));
            try {
                this.startActivity(intent);
            }
            catch (ActivityNotFoundException ex) {}
        }
    }
    
    /**
     * The current page's title is used as the PDF address for PdfViewerActivity, with sharing
     * turned on. A null or empty title does nothing.
     */
    private void openPdf() {
        final DatePagerAdapter adapter = this.pagerAdapter;
        Intrinsics.checkNotNull(adapter);
        final ViewPager pager = this.viewPager;
        Intrinsics.checkNotNull(pager);
        final String fragmentTitle = adapter.getFragmentTitle(pager.getCurrentItem());
        final boolean isEmpty = fragmentTitle == null || fragmentTitle.length() == 0;
        if (!isEmpty) {
            final Intent intent = new Intent(this.getContext(), PdfViewerActivity.class);
            intent.putExtra("pdf_url", fragmentTitle);
            intent.putExtra("share_enable", true);
            this.startActivity(intent);
        }
    }
    
    /**
     * Opens the announced video URL with a generic view intent.
     */
    private void openLiveVideo(final GetLotteryResultModel.Result result) {
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(result.getYoutube_url()));
        this.startActivity(intent);
    }
    
    // Fades each page by its distance from the visible center of the pager
    private static void fadePage(final ViewPager pager, final View page, final float position) {
        // Width of the pager's content area, without horizontal padding; the page's offset is
        // measured against it.
        final int width = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        pager.getHeight();
        final int paddingLeft = pager.getPaddingLeft();
        // Alpha is |offset/width| - 1, taken absolute, plus 0.8. A page one full width from the
        // scroll origin gets 0.8, one half a width away gets 1.3, and a page at the origin gets
        // 1.8.
        page.setAlpha(Math.abs(Math.abs((float) (page.getLeft() - (pager.getScrollX() + paddingLeft)) / width) - 1) + 0.8F);
    }
    
    /**
     * Each listener is set only when initView found its view, so this must run after initView, as
     * onViewCreated does.
     */
    public final void setupClickListeners() {
        final LinearLayout llyDate = this.llyDate;
        if (llyDate != null) {
            llyDate.setOnClickListener(view -> this.openDatePicker());
        }
        final ImageView imvYoutube = this.imvYoutube;
        if (imvYoutube != null) {
            imvYoutube.setOnClickListener(view -> this.openYoutube());
        }
        final ImageView imvLotteryPdf = this.imvLotteryPdf;
        if (imvLotteryPdf != null) {
            imvLotteryPdf.setOnClickListener(view -> this.openPdf());
        }
    }
    
    /**
     * Rebuilds the date label and asks for new periods after the date picker changes the
     * selection.
     */
    public final void updateSelectedDate() {
        final Calendar instance = Calendar.getInstance();
        instance.set(this.selectedYear, this.selectedMonth, this.selectedDay);
        final String format = new SimpleDateFormat("d MMMM", new Locale("th", "TH")).format(instance.getTime());
        final TextView txvDate = this.txvDate;
        if (txvDate != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append(format);
            sb.append(" ");
            // The label is the day and month name in the Thai locale followed by the year plus
            // 543; for year 2024 it ends in "2567".
            sb.append(this.selectedYear + 543);
            txvDate.setText(sb.toString());
        }
        final LotteryMasterLoader loader = this.lotteryMasterLoader;
        if (loader != null) {
            // Same request shape as in initView: mode 1, year, month+1 and day zero-padded.
            // Selected month 2 and day 5 are sent as "03" and "05".
            loader.fetchLotteryMaster(1, String.valueOf(this.selectedYear), String.format("%02d", Arrays.copyOf(new Object[] { this.selectedMonth + 1 }, 1)), String.format("%02d", Arrays.copyOf(new Object[] { this.selectedDay }, 1)));
        }
    }
    
    /**
     * With fewer than three entries the pager has fewer pages; setCurrentItem(2) then stops at the
     * last one.
     */
    public final void setupViewPager() {
        final FragmentManager childManager = this.getChildFragmentManager();
        // The adapter gets the recentResults list itself, not a copy, so later clear/addAll calls
        // change what it pages over.
        final DatePagerAdapter adapter = new DatePagerAdapter(childManager, this.recentResults);
        this.pagerAdapter = adapter;
        final ViewPager pager = this.viewPager;
        if (pager != null) {
            pager.setAdapter(adapter);
            // The last page shows recentResults[0], so the pager opens on the first entry of the list.
            pager.setCurrentItem(2);
            // Keeps one neighbour on each side built, so the pages beside the current one exist
            // for fading and for updatePagerDates.
            pager.setOffscreenPageLimit(1);
            // The negative margin makes neighbouring pages overlap the current one by 25 pixels.
            pager.setPageMargin(-25);
            // Runs fadePage on every page at every scroll step; the position argument is ignored
            // in favour of the measured offsets.
            pager.setPageTransformer(false, (page, position) -> fadePage(pager, page, position));
        }
        final ViewPager pager2 = this.viewPager;
        if (pager2 != null) {
            pager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int n, final float n2, final int n3) {
                }
                
                @Override
                public void onPageScrollStateChanged(final int n) {
                }
                
                @Override
                public void onPageSelected(final int i) {
                    // Page positions run opposite to the order of the results list: the last page
                    // reads index 0, as in DatePagerAdapter.
                    final int index = adapter.getCount() - 1 - i;
                    final LotteryPrizeFragment fragment = LotteryPrizeFragment.this;
                    final String date = fragment.recentResults.get(index).getDate();
                    Intrinsics.checkNotNull(date);
                    // The entry's strings are parsed as integers. A month of "03" becomes 2 to
                    // stay 0-based, and a non-numeric field would throw inside the listener.
                    fragment.selectedDay = Integer.parseInt(date);
                    final String month = fragment.recentResults.get(index).getMonth();
                    Intrinsics.checkNotNull(month);
                    fragment.selectedMonth = Integer.parseInt(month) - 1;
                    final String year = fragment.recentResults.get(index).getYear();
                    Intrinsics.checkNotNull(year);
                    fragment.selectedYear = Integer.parseInt(year);
                    final Calendar instance = Calendar.getInstance();
                    instance.set(fragment.selectedYear, fragment.selectedMonth, fragment.selectedDay);
                    final String format = new SimpleDateFormat("d MMMM", new Locale("th", "TH")).format(instance.getTime());
                    final TextView txvDate = fragment.txvDate;
                    if (txvDate != null) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append(format);
                        sb.append(" ");
                        sb.append(fragment.selectedYear + 543);
                        // Unlike the date picker, a swipe only relabels the date; it sends no new
                        // period request.
                        txvDate.setText(sb.toString());
                    }
                }
            });
        }
        final ScrollingPagerIndicator indicator = this.pagerIndicator;
        if (indicator != null) {
            final ViewPager pager3 = this.viewPager;
            Intrinsics.checkNotNull(pager3);
            // The indicator follows the pager's adapter for its dots, so it is attached only after
            // setAdapter.
            indicator.attachToPager(pager3);
        }
    }
    
    /**
     * Rebinds the pages the pager has built: page p takes recentResults[count - 1 - p], as in
     * DatePagerAdapter. A page not built yet is built from the list when it is shown.
     */
    public final void updatePagerDates() {
        final DatePagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            final PrizeFragment[] pages = { adapter.firstFragment, adapter.secondFragment, adapter.thirdFragment };
            // Walks pages from last to first and rebinds only those present in the adapter's three
            // slots.
            for (int page = adapter.getCount() - 1; page >= 0; --page) {
                // Example: with three entries, page 0 takes recentResults[2] and page 2 takes
                // recentResults[0].
                final LotteryPeriod period = this.recentResults.get(adapter.getCount() - 1 - page);
                if (pages[page] != null) {
                    adapter.updateFragmentDate(page, period.getYear(), period.getMonth(), period.getDate());
                }
            }
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The root is kept because initView looks up every child view from it after onCreateView
        // returns.
        return this.rootView = inflater.inflate(R.layout.fragment_lottery_prize, container, false);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views with the view hierarchy so none outlive it.
        this.clearViewCache();
    }
    
    public void clearViewCache() {
        this.viewCache.clear();
    }
    
    @Override
    public void forceLogout(final String s) {
        final LoadingViewSmall loadingView = this.loadingView;
        if (loadingView != null && loadingView != null) {
            loadingView.setVisibility(8);
        }
    }
    
    @Override
    public void initView() {
        final View rootView = this.rootView;
        LoadingViewSmall loadingView = null;
        ViewPager pager;
        // Every lookup falls back to null when there is no root view, which leaves later null
        // checks to skip that control.
        if (rootView != null) {
            pager = (ViewPager)rootView.findViewById(R.id.vpgLotteryPrize_lotteryPrizeFrg);
        }
        else {
            pager = null;
        }
        this.viewPager = pager;
        ScrollingPagerIndicator indicator;
        if (rootView != null) {
            indicator = (ScrollingPagerIndicator)rootView.findViewById(R.id.indicator_lotteryPrizeFrg);
        }
        else {
            indicator = null;
        }
        this.pagerIndicator = indicator;
        LinearLayout liveLayout;
        if (rootView != null) {
            liveLayout = (LinearLayout)rootView.findViewById(R.id.llyLive_LotteryPrize);
        }
        else {
            liveLayout = null;
        }
        this.llyLive = liveLayout;
        ImageView youtubeButton;
        if (rootView != null) {
            youtubeButton = (ImageView)rootView.findViewById(R.id.imvYoutube_lotteryPrizeFrg);
        }
        else {
            youtubeButton = null;
        }
        this.imvYoutube = youtubeButton;
        ImageView pdfButton;
        if (rootView != null) {
            pdfButton = (ImageView)rootView.findViewById(R.id.imvLotteryPdf_lotteryPrizeFrg);
        }
        else {
            pdfButton = null;
        }
        this.imvLotteryPdf = pdfButton;
        LinearLayout dateLayout;
        if (rootView != null) {
            dateLayout = (LinearLayout)rootView.findViewById(R.id.llyDate_lotteryPriceFrg);
        }
        else {
            dateLayout = null;
        }
        this.llyDate = dateLayout;
        TextView dateText;
        if (rootView != null) {
            dateText = (TextView)rootView.findViewById(R.id.txvDate_lotteryPriceFrg);
        }
        else {
            dateText = null;
        }
        this.txvDate = dateText;
        if (rootView != null) {
            loadingView = (LoadingViewSmall)rootView.findViewById(R.id.loading_lotteryPrizeFrg);
        }
        this.loadingView = loadingView;
        if (loadingView != null) {
            // The loading view is shown until onGetLast3 or onError hides it.
            loadingView.setVisibility(0);
        }
        final Context context = this.requireContext();
        (this.presenter = new LotteryPresenter(context, this)).checkAnnounce();
        final Context context2 = this.requireContext();
        this.lotteryMasterLoader = new LotteryMasterLoader(context2, this);
        final Calendar instance = Calendar.getInstance();
        final LotteryMasterLoader loader = this.lotteryMasterLoader;
        if (loader != null) {
            // The first period request uses today's date. Its list builds the pager in onGetLast3,
            // since the pager has no adapter yet.
            loader.fetchLotteryMaster(1, String.valueOf(instance.get(Calendar.YEAR)), String.format("%02d", Arrays.copyOf(new Object[] { instance.get(Calendar.MONTH) + 1 }, 1)), String.format("%02d", Arrays.copyOf(new Object[] { instance.get(Calendar.DAY_OF_MONTH) }, 1)));
        }
    }
    
    @Override
    public void onAnnounceChecked(final boolean b) {
        // true starts the result fetch; false hides the live area. With no presenter, nothing
        // happens.
        if (b) {
            final LotteryPresenter presenter = this.presenter;
            if (presenter == null) {
                return;
            }
            presenter.fetchLotteryResult();
        }
        else {
            final LinearLayout llyLive = this.llyLive;
            if (llyLive != null) {
                llyLive.setVisibility(8);
            }
        }
    }
    
    @Override
    public void onClickEvent() {
    }
    
    @Override
    public void onCurrentPeriod(final LotteryPeriod lotteryPeriod) {
    }
    
    @Override
    public void onDateSelected(final int year, final int month, final int day) {
        // The month is stored unchanged, and updateSelectedDate treats it as 0-based.
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
        this.updateSelectedDate();
    }
    
    @Override
    public void onError(final String s, final String s2) {
        // Only the loading view reacts; the message and code are not shown.
        final LoadingViewSmall loadingView = this.loadingView;
        if (loadingView != null && loadingView != null) {
            loadingView.setVisibility(8);
        }
    }
    
    @Override
    public void onGetLast3(final ArrayList<LotteryPeriod> c, final String s, final String s2, final String s3) {
        final LoadingViewSmall loadingView = this.loadingView;
        if (loadingView == null) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(8);
        }
        // An empty list hides the loading view but keeps the old pages and date.
        if (!c.isEmpty()) {
            try {
                final LoadingViewSmall loadingView2 = this.loadingView;
                if (loadingView2 != null) {
                    loadingView2.setVisibility(8);
                }
                this.selectedDay = Integer.parseInt(s);
                this.selectedMonth = Integer.parseInt(s2) - 1;
                this.selectedYear = Integer.parseInt(s3);
                final Calendar instance = Calendar.getInstance();
                instance.set(this.selectedYear, this.selectedMonth, this.selectedDay);
                final String format = new SimpleDateFormat("d MMMM", new Locale("th", "TH")).format(instance.getTime());
                final TextView txvDate = this.txvDate;
                Intrinsics.checkNotNull(txvDate);
                final StringBuilder sb = new StringBuilder();
                sb.append(format);
                sb.append(" ");
                sb.append(this.selectedYear + 543);
                txvDate.setText(sb.toString());
                final ViewPager pager = this.viewPager;
                Intrinsics.checkNotNull(pager);
                // A pager that already has an adapter means setupViewPager ran earlier; this
                // branch refreshes it in place.
                if (pager.getAdapter() != null) {
                    this.recentResults.clear();
                    this.recentResults.addAll(c);
                    // The adapter pages over this same list, which may now hold fewer entries.
                    this.pagerAdapter.notifyDataSetChanged();
                    // Any exception here is caught below and only hides the loading view.
                    for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                        final String date = this.recentResults.get(i).getDate();
                        // The day is compared numerically, so "05" matches 5. Month and year must
                        // equal s2 and s3 exactly as strings, so "3" would not match "03". If
                        // several entries match, the last one checked sets the page.
                        final boolean b = date != null && Integer.parseInt(date) == this.selectedDay;
                        if (b && Intrinsics.areEqual(this.recentResults.get(i).getMonth(), s2) && Intrinsics.areEqual(this.recentResults.get(i).getYear(), s3)) {
                            final ViewPager pager2 = this.viewPager;
                            Intrinsics.checkNotNull(pager2);
                            // Entry i lives on page count - 1 - i.
                            pager2.setCurrentItem(this.pagerAdapter.getCount() - 1 - i);
                        }
                    }
                    // Rebinding runs after the page jump, so pages already built show the new
                    // list's dates too.
                    this.updatePagerDates();
                }
                else {
                    // Replaces any entries kept from an earlier view; setupViewPager then builds
                    // the adapter over this list.
                    this.recentResults.clear();
                    this.recentResults.addAll(c);
                    this.setupViewPager();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                final LoadingViewSmall loadingView3 = this.loadingView;
                if (loadingView3 != null) {
                    loadingView3.setVisibility(8);
                }
            }
        }
    }
    
    @Override
    public void onGetMonth(final ArrayList<LotteryPeriod> list) {
    }
    
    @Override
    public void onPeriodByLottery(final LotteryPeriod lotteryPeriod, final String s) {
    }
    
    @Override
    public void onYoutubeLinkReceived(final GetLotteryResultModel.Result result) {
        // An empty URL leaves llyLive as it was, hidden or not.
        final CharSequence c = result.getYoutube_url();
        final boolean b = c.length() > 0;
        if (b) {
            final LinearLayout llyLive = this.llyLive;
            if (llyLive != null) {
                llyLive.setVisibility(0);
            }
            final LinearLayout llyLive2 = this.llyLive;
            if (llyLive2 != null) {
                // The listener captures this result, so a later call replaces it with the newer
                // link.
                llyLive2.setOnClickListener(view -> this.openLiveVideo(result));
            }
        }
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // initView must come first, because setupClickListeners reads the views it binds.
        this.initView();
        this.setupClickListeners();
    }
    
    static {
        // Companion exposes newInstance as a static-style factory.
        Companion = new Companion();
    }
    
    public static final class Companion
    {
        public final LotteryPrizeFragment newInstance() {
            // The fragment is created with no arguments bundle; all of its state comes from later
            // callbacks.
            return new LotteryPrizeFragment();
        }
    }
}
