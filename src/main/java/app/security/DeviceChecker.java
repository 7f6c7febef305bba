/*
 * Reports device support; isSupported returns true for every context.
 */
package app.security;

import android.content.Context;

public final class DeviceChecker {
    public static final boolean isSupported(Context context) {
        return true;
    }
}
