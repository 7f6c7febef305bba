package drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * A resource holding a drawable. get() hands out a new drawable from its constant state
 * when there is one.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>,
        Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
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
    public void initialize() {
        final Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GifDrawable) {
            bitmap = ((GifDrawable) drawable).getFirstFrame();
        } else {
            // Other drawables have no bitmap to prepare.
            return;
        }
        bitmap.prepareToDraw();
    }
}
