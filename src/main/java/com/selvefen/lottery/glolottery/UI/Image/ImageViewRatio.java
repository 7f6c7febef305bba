/*
 * An image view that can make its height follow its width by a ratio read from attributes or set
 * in code. setupAttr stores the two values only when both are non-zero, and onMeasure applies them
 * to the width the parent passes in.
 */
package com.selvefen.lottery.glolottery.UI.Image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import com.selvefen.lottery.agent.R;

public final class ImageViewRatio extends ImageView {
    public Map<Integer, View> viewCache;
    /**
     * A zero in either ratio field turns the ratio off, and onMeasure then leaves measuring to
     * ImageView.
     */
    public float mRatioX;
    public float mRatioY;

    public ImageViewRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");

        this.viewCache = new LinkedHashMap();
        setupAttr(attrs);
    }

    /**
     * Reads two floats from the image resize styleable, but only when the first attribute is
     * present as a string. A zero in either value leaves both fields at zero, and any exception
     * while reading is swallowed, so the ratio stays off.
     */
    private final void setupAttr(AttributeSet attrs) {
        try {
            TypedArray mtA = this.getContext().obtainStyledAttributes(attrs,
                    R.styleable.image_resize);
            Intrinsics.checkNotNullExpressionValue(mtA,
                    "context.obtainStyledAttr…R.styleable.image_resize)");
            if (mtA.getString(0) != null) {
                float x = mtA.getFloat(0, 0.0F);
                float y = mtA.getFloat(1, 0.0F);
                if (!(x == 0.0F) && !(y == 0.0F)) {
                    this.mRatioX = x;
                    this.mRatioY = y;
                }
            }
            mtA.recycle();
        } catch (Exception e) {
        }
    }

    public final float getRatioX() {
        return this.mRatioX;
    }

    public final float getRatioY() {
        return this.mRatioY;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The ratio applies to the size part of the width measure spec. Zero or negative
        // specs, which include AT_MOST ones, use normal measuring. For example, with X 4 and
        // Y 3.5, a width of 800 gives 800 / 4 * 3.5 = 700.
        if (this.mRatioY != 0.0F && this.mRatioX != 0.0F) {
            if (widthMeasureSpec <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = (int)((float)width / this.mRatioX * this.mRatioY);
            // Passing an exact height spec lets ImageView measure its drawable against the
            // computed height; setMeasuredDimension then replaces its result with exactly width by
            // height.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            this.setMeasuredDimension(width, height);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The setters skip setupAttr's non-zero check and do not request a layout, so a new ratio
     * takes effect on the next measure pass.
     */
    public final void setRatioX(float ratio) {
        this.mRatioX = ratio;
    }

    public final void setRatioY(float ratio) {
        this.mRatioY = ratio;
    }
}
