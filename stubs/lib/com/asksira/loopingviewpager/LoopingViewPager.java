// Stand-in for the looping view pager library's pager (the library is not served): a ViewPager that
// wraps around the copies its LoopingPagerAdapter adds, turns pages every interval and reports the
// real item to an indicator listener.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {
    public interface IndicatorPageChangeListener {
        void onIndicatorProgress(int selectingPosition, float progress);

        void onIndicatorPageChange(int newIndicatorPosition);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = this::turnPage;
    private IndicatorPageChangeListener indicatorListener;
    private boolean indicatorSmart;
    private int interval;

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        // Only ViewPager reads attrs in this stub; the library's own XML attributes such as
        // autoScroll and scrollInterval are ignored, so pages turn only after setInterval is
        // called.
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (indicatorListener != null && indicatorSmart && looping() != null)
                    indicatorListener.onIndicatorProgress(looping().listPosition(position), offset);
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorListener != null && looping() != null)
                    indicatorListener.onIndicatorPageChange(looping().listPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LoopingPagerAdapter<?> adapter = looping();
                if (state != SCROLL_STATE_IDLE || adapter == null || !adapter.loops()) return;
                if (getCurrentItem() == 0) setCurrentItem(adapter.getCount() - 2, false);
                else if (getCurrentItem() == adapter.getCount() - 1) setCurrentItem(1, false);
            }
        });
    }

    private LoopingPagerAdapter<?> looping() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopingPagerAdapter ? (LoopingPagerAdapter<?>) adapter : null;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (looping() != null && looping().loops()) setCurrentItem(1, false);
        restart();
    }

    /** Milliseconds between automatic page turns; 0 or less turns none. */
    public void setInterval(int interval) {
        this.interval = interval;
        restart();
    }

    public void setIndicatorSmart(boolean smart) {
        indicatorSmart = smart;
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        indicatorListener = listener;
    }

    public int getIndicatorCount() {
        return looping() == null ? 0 : looping().getListCount();
    }

    private void restart() {
        handler.removeCallbacks(turnPage);
        if (interval > 0 && getAdapter() != null && getAdapter().getCount() > 1)
            handler.postDelayed(turnPage, interval);
    }

    private void turnPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) return;
        setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
