package com.selvefen.lottery.glolottery.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner shown while a screen waits for the server; screens only show and hide it.
 */
public class LoadingViewSmall extends FrameLayout {
    public LoadingViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
