package analytics;

import android.app.Activity;

import ly.count.android.sdk.Countly;

/**
 * Records the opening of a screen as a Countly view.
 */
public final class AnalyticsTracker {
    public void trackActivity(Activity activity) {
        Countly.sharedInstance().recordView(activity.getClass().getSimpleName());
    }
}
