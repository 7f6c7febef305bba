/*
 * Shows a list of news banners full screen in a swipeable pager with a page indicator, opening on
 * a chosen banner, and hands the banner in view to a caller's listener when its open label is
 * tapped. The constructor stores its inputs, sets up a borderless, transparent, full-screen window
 * and inflates the layout. It then calls bindViews and setBackListener in that order, since both
 * need the inflated views. The open label is shown or hidden per page from the banner's id and
 * link, and the back image dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.selvefen.lottery.agent.R;
import com.rd.PageIndicatorView;

import ui.fullscreen.ImagePagerAdapter;
import app.news.model.NewsBannerModel;
import app.ui.ids.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FullImageBannerDialog extends Dialog {
    public  ViewPager viewPager;
    public  ImageView backButton;
    public  PageIndicatorView indicator;

    public final Context context;
    /**
     * Shared by the pager adapter, the page listener and the open label's click handler, which all
     * index it by pager position.
     */
    public final List<NewsBannerModel.Result> banners;
    /**
     * Must be a valid index into banners, because bindViews calls banners.get(startIndex) with no
     * bounds check and an out-of-range value throws there.
     */
    public final int startIndex;
    public final BannerClickListener listener;

    public FullImageBannerDialog(
            @NonNull Context mContext,
            @NonNull List<NewsBannerModel.Result> banner,
            int index,
            @NonNull BannerClickListener listener) {
        super(mContext);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(banner, "banner");
        Intrinsics.checkNotNullParameter(listener, "listener");

        this.context = mContext;
        this.banners = banner;
        this.startIndex = index;
        this.listener = listener;

        // Setup window
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        // requestFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_full_image_banner);

        window = getWindow();
        Intrinsics.checkNotNull(window);
        // A ColorDrawable of 0 is fully transparent, so the default dialog frame does not show
        // around the layout.
        window.setBackgroundDrawable(new ColorDrawable(0));

        window = getWindow();
        Intrinsics.checkNotNull(window);
        // MATCH_PARENT on both axes makes the dialog fill the screen instead of wrapping its
        // content.
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // The back key cancels the dialog, but taps outside its content do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);


        // Views are bound first because setBackListener requires backButton to be set already.
        bindViews();
        setBackListener();
    }

    public final List<NewsBannerModel.Result> getBanners() {
        return banners;
    }

    public final void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager_ImageBannerFull);

        indicator = (PageIndicatorView) findViewById(R.id.pageIndicatorView_ImageBannerFull);

        backButton = (ImageView) findViewById(R.id.imvBack_ImageBannerFull);

        if (viewPager != null) {
            viewPager.setAdapter(new ImagePagerAdapter(context, banners));
        }

        if (viewPager != null) {
            // Runs after setAdapter so the pager has pages to move to when it jumps to startIndex.
            viewPager.setCurrentItem(startIndex);
        }

        if (indicator != null) {
            indicator.setViewPager(viewPager);
        }

        // Sets the open label for the first banner shown, because the page listener is only added
        // below and never sees this initial position. The label is visible when the id is
        // non-empty, and otherwise only when the link is non-empty. For example, a null id with an
        // empty link hides it.
        if (banners.get(startIndex).getId() == null
                || banners.get(startIndex).getId().isEmpty()) {
            if (banners.get(startIndex).getLink() == null
                    || banners.get(startIndex).getLink().isEmpty()) {
                findViewById(ViewIds.txvOpen_ImageBannerFull).setVisibility(View.GONE);
            } else {
                findViewById(ViewIds.txvOpen_ImageBannerFull).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(ViewIds.txvOpen_ImageBannerFull).setVisibility(View.VISIBLE);
        }

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {
                        }

                        // Runs each time the pager selects a page, by swipe or from code, so the
                        // label follows the banner now in view.
                        @Override
                        public void onPageSelected(int position) {
                            // The open link is shown only for banners with an id or a link
                            if (banners.get(position).getId() == null
                                    || banners.get(position).getId().isEmpty()) {
                                if (banners.get(position).getLink() == null
                                        || banners.get(position).getLink().isEmpty()) {
                                    findViewById(ViewIds.txvOpen_ImageBannerFull).setVisibility(View.GONE);
                                } else {
                                    findViewById(ViewIds.txvOpen_ImageBannerFull).setVisibility(View.VISIBLE);
                                }
                            } else {
                                findViewById(ViewIds.txvOpen_ImageBannerFull).setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
        }

        ((TextView) findViewById(ViewIds.txvOpen_ImageBannerFull))
                .setOnClickListener(
                        v -> {
                            // Uses the pager's current item as the banner on screen, and falls
                            // back to the first banner when there is no pager.
                            int index = 0;
                            if (viewPager != null) {
                                index = viewPager.getCurrentItem();
                            }

                            listener.onBannerClick(banners.get(index));
                        });
    }

    public final void setBackListener() {
        // Fails fast at construction if the layout has no back image view.
        Intrinsics.checkNotNull((View) backButton);
        backButton.setOnClickListener(v -> onBackClick(this, v));
    }

    /**
     * Dismisses the dialog passed in by the lambda in setBackListener.
     */
    public static void onBackClick(FullImageBannerDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Callback for the open label. It receives the banner that the pager shows at the moment of
     * the tap.
     */
    public interface BannerClickListener {
        void onBannerClick(final NewsBannerModel.Result banner);
    }
}
