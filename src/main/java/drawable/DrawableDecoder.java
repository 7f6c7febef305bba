package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import i2.i_2;
import i2.j_2;

import l2.v_2;

public class DrawableDecoder implements j_2<Drawable, Drawable> {

    /**
     * Width, height and options are ignored; the source is wrapped as is.
     */
    @Override
    public v_2<Drawable> b(@NonNull Drawable source, int width, int height,
                                     @NonNull i_2 options) {
        return SizedDrawableResource.wrap(source);
    }

    /**
     * Accepts every drawable, whatever the options.
     */
    @Override
    public boolean a(@NonNull Drawable source, @NonNull i_2 options) {
        return true;
    }


}
