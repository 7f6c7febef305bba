/*
 * Scans at most 300 running services and reports whether any service's process name contains one
 * of six root-manager or Frida substrings, matched case-sensitively.
 */
package app.security;

import android.app.ActivityManager;

import java.util.List;

import kotlin.text.StringsKt;

public final class ProcessChecker {
    public final boolean hasRootOrFridaProcess(ActivityManager manager) {
        boolean found = false;
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(300);
        int size = list.size();

        // The loop runs over the whole list without stopping at a match; found only moves from
        // false to true, so the result is true if any entry matched.
        for (int i = 0; i < size; ++i) {
            String process = list.get(i).process;
            if (StringsKt.contains(process, "supersu", false) || StringsKt.contains(process, "superuser", false) || StringsKt.contains(process, "frida-server", false) || StringsKt.contains(process, "fridaserver", false) || StringsKt.contains(process, "frida-gadget", false) || StringsKt.contains(process, "frida-agent", false)) {
                found = true;
            }
        }

        return found;
    }
}
