/*
 * Both public loaders funnel into loadDrawableInternal, which tries AppCompat's themed lookup and
 * falls back to ResourcesCompat. The static useResourceApi flag is shared by all callers: once a
 * NoClassDefFoundError clears it, every later call goes straight to the resources path.
 */
package drawable;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.AnyRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Loads drawables by resource id. The themed loader is tried first, and plain resources are
 * the fallback.
 */
public final class DrawableHelper {

    /**
     * Cleared once the themed loader turns out to be missing at runtime.
     */
    public static volatile boolean useResourceApi = true;

    @Nullable
    public static android.graphics.drawable.Drawable loadDrawable(@NonNull Context context,
                                                           @DrawableRes int resId, @Nullable Resources.Theme theme) {
        // Source and target are the same context, so a thrown IllegalStateException always has
        // matching packages and is rethrown.
        return loadDrawableInternal(context, /* resourceContext= */ context, resId, theme);
    }


    @Nullable
    public static android.graphics.drawable.Drawable loadDrawableWithContext(@NonNull Context sourceContext,
                                                                      @NonNull Context targetContext, @DrawableRes int resId) {
        // No theme is given, so the resources fallback uses the target context's own theme.
        return loadDrawableInternal(sourceContext,
                /* resourceContext= */ targetContext,
                resId,
                /* theme= */ null);
    }


    public static android.graphics.drawable.Drawable loadDrawableInternal(final Context source,
                                                                           final Context target,
                                                                           @AnyRes int resId, @Nullable Resources.Theme theme) {
        android.graphics.drawable.Drawable drawable = null;
        try {
            // With the flag cleared, the try body does nothing and control falls through to the
            // resources lookup below.
            if (useResourceApi) {
                drawable = loadFromThemeWrapper(target, resId, theme);
                return drawable;
            }
        } catch (NoClassDefFoundError e) {
            // The themed loader is not available: stop using it.
            useResourceApi = false;
        } catch (IllegalStateException e) {
            // Rethrown only when both contexts share a package; otherwise the drawable is
            // loaded through the target context directly.
            if (source.getPackageName().equals(target.getPackageName())) {
                throw e;
            }
            // Reached only when the two contexts belong to different packages.
            return androidx.core.content.ContextCompat.getDrawable(target, resId);
        } catch (Resources.NotFoundException ignored) {
        }
        // Reached after a missing-class error, a NotFoundException, or with the flag off; a null
        // theme is replaced by the target's theme.
        return loadFromResources(target, resId, theme == null ? target.getTheme() : theme);
    }


    public static android.graphics.drawable.Drawable loadFromResources(
            Context context, @AnyRes int resId, Resources.Theme theme) {
        final Resources resources = context.getResources();
        return androidx.core.content.res.ResourcesCompat.getDrawable(resources, resId, theme);
    }


    public static android.graphics.drawable.Drawable loadFromThemeWrapper(Context context,
                                                                           @AnyRes int resId, Resources.Theme theme) {
        // Without a theme the lookup uses the context's own theme unchanged.
        if (theme != null) {
            context = new androidx.appcompat.view.ContextThemeWrapper(context, theme);
        }
        return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resId);
    }
}
