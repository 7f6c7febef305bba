/*
 * Launches one screen outside the test suite so that a person can see it. The server and the
 * phone-like storage are set up first. The intent comes from the launcher or from a class name,
 * and string extras are added to it. The activity is built and given a second for network replies,
 * and then the main looper is run. The screen's texts, and those of a dialog still showing, are
 * printed in tree order. Last, the window is drawn into a 1080x1920 PNG, and the finally block
 * stops the server whatever fails.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/**
 * The start command (README): starts the stub backend, then the app from its launcher, or the
 * activity named by -Dactivity (a class under com.selvefen.lottery.glolottery, e.g.
 * Main.MainActivity) with -Dextras=key=value,..., prints the screen's visible texts and saves
 * target/screen.png. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the try, so the finally block always has a server to stop.
        StubServer server = new StubServer().start();
        // Points external storage at target/storage, with DCIM/Camera already made.
        testing.Backend.phoneStorage();
        try {
            String name = System.getProperty("activity", "");
            // An empty property selects the launcher; otherwise the name is appended to the app
            // package, so "Main.MainActivity" gives
            // "com.selvefen.lottery.glolottery.Main.MainActivity".
            Intent intent = name.isEmpty()
                    ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                    : new Intent().setClassName(RuntimeEnvironment.getApplication(),
                        "com.selvefen.lottery.glolottery." + name);
            // Only the launcher lookup can give null here; a named class always yields an intent,
            // even for a class that does not exist, which then fails in Class.forName.
            if (intent == null) {
                System.out.println("The application started; the manifest has no launcher activity in the build yet.");
                return;
            }
            // With no property, split gives one empty string, which the '=' check skips; "a=b=c"
            // splits at its first '=', giving key "a" and value "b=c", and every value is put as a
            // String.
            for (String pair : System.getProperty("extras", "").split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            // A class that is not an Activity fails here with ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The sleep lets replies from the server arrive; idling then runs the callbacks they
            // posted.
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + type.getName());
            printTexts(root);
            // Only the most recent dialog is printed, and only while it is still showing.
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
            // The window is measured and laid out at exactly the bitmap's size so that the draw
            // fills all 1080x1920 pixels; NATIVE graphics mode on the class makes the canvas hold
            // real pixels.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Skips both INVISIBLE and GONE views together with all their children, so hidden texts
        // are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
