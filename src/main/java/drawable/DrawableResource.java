package drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import g3.j_2;

import l2.r_2;
import l2.v_2;

import x2.c_2;

/**
 * A resource holding a drawable. get() hands out a new drawable from its constant state
 * when there is one.
 */
public abstract class DrawableResource<T extends Drawable> implements v_2<T>,
        r_2 {
    public final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = j_2.d(drawable);
    }

    /**
     * Each call returns a new instance when a constant state exists. Without one, the held
     * drawable itself is returned and shared by every caller.
     */
    @Override
    public final T get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    /**
     * Only BitmapDrawable and c_2 have a bitmap to prepare.
     */
    @Override
    public void a() {
        final Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof c_2) {
            bitmap = ((c_2) drawable).e();
        } else {
            // Other drawables have no bitmap to prepare.
            return;
        }
        bitmap.prepareToDraw();
    }
}
