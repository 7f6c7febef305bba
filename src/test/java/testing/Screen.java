package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** The screen as a user meets it: views laid out, and sheets and dialogs once they show. */
public final class Screen {
    private Screen() {
    }

    /** Lays the view out 1080 pixels wide and as tall as its content, so that its rows exist. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The next screen the activity starts, once it has (past the permission requests it makes). */
    public static Intent started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        Loop.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** Rotates the device: the activity is re-created, and the fragments it shows with it. */
    public static void rotate(Activity activity) {
        activity.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The activity's fragment of the type, once it has its view. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        Loop.until(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(fragment) && fragment.getView() != null) found[0] = fragment;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }
}
