/*
 * Keeps two matrices. The fitted one is recomputed from the view and drawable sizes on each
 * gesture step, while the user zoom accumulates. The image shows the fitted matrix followed by the
 * zoom. Touch events feed the scale detector, which updates scale and zoom together.
 */
package com.selvefen.lottery.glolottery.UI;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that the user zooms with two fingers, between its fitted size and four times that,
 * around the point between the fingers.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the total scale to 1..4; e.g. at scale 2 with factor 3 the next is 4, not
                // 6, so zoom is scaled by 2 around the focus.
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                zoom.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                // Back at 1, the reset drops the translation left by earlier focus points, so the
                // image sits exactly fitted again.
                if (next == 1f) zoom.reset();
                scale = next;
                setScaleType(ScaleType.MATRIX);
                Matrix shown = new Matrix(fitted());
                shown.postConcat(zoom);
                setImageMatrix(shown);
                return true;
            }
        });
    }

    /** The matrix that centres the image inside the view, as FIT_CENTER does. */
    private Matrix fitted() {
        Matrix fit = new Matrix();
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
            float w = getDrawable().getIntrinsicWidth(), h = getDrawable().getIntrinsicHeight();
            // e.g. a 1000x500 view and a 200x200 image give s = min(5, 2.5) = 2.5 and a shift of
            // (250, 0).
            float s = Math.min(getWidth() / w, getHeight() / h);
            fit.postScale(s, s);
            fit.postTranslate((getWidth() - w * s) / 2f, (getHeight() - h * s) / 2f);
        }
        return fit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true keeps the event stream coming, so the detector sees the second finger.
        return true;
    }
}
