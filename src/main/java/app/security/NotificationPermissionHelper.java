/*
 * Asks for the notification permission only when it is not yet granted and the system reports no
 * rationale is due; the result returns to the Activity with request code 10.
 */
package app.security;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class NotificationPermissionHelper {
    public static final NotificationPermissionHelper instance = new NotificationPermissionHelper();

    public final void requestNotificationPermission(Activity context) {
        // 0 is PERMISSION_GRANTED; when a rationale should be shown, nothing is requested here.
        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0 && !ActivityCompat.shouldShowRequestPermissionRationale(context, "android.permission.POST_NOTIFICATIONS")) {
            ActivityCompat.requestPermissions(context, new String[]{"android.permission.POST_NOTIFICATIONS"}, 10);
        }

    }
}
