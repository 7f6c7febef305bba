/*
 * Wraps a plain drawable as a Glide resource whose size is estimated from its intrinsic dimensions
 * at four bytes per pixel.
 */
package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * Resource implementation wrapping standard {@link android.graphics.drawable.Drawable}.
 */
public final class SizedDrawableResource extends DrawableResource<Drawable> {
    public SizedDrawableResource(Drawable drawable) {
        super(drawable);
    }

    /**
     * A null drawable yields a null resource, so the decoder returns null for a null source.
     */
    public static Resource<Drawable> wrap(Drawable drawable) {
        if (drawable != null) {
            return new SizedDrawableResource(drawable);
        } else {
            return null;
        }
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // A 10 by 20 drawable counts as 800; a zero dimension gives 0, which is raised to 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {

    }
}
