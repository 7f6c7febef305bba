/*
 * Kotlin platform implementation whose addSuppressed calls Throwable.addSuppressed directly when
 * the SDK level is 19 or higher, or unknown, and otherwise uses the superclass. SdkVersion reads
 * Build.VERSION.SDK_INT by reflection once, in its static initializer, so the class also loads off
 * Android, where the level stays null.
 */
package platform.suppressed;

import kotlin.jvm.internal.Intrinsics;

public class SuppressingPlatform extends kotlin.internal.PlatformImplementations {
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");

        if(isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else super.addSuppressed(cause, exception);
    }

    public final boolean isSdkAtLeast(int i) {
        Integer version = SdkVersion.sdkInt;
        // A null level counts as supported, so on a plain JVM the direct addSuppressed call is
        // used.
        return version == null || version >= i;
    }

    public static final class SdkVersion {
        public static final Integer sdkInt;
        public static final SdkVersion INSTANCE = new SdkVersion();

        static {
            Integer version = null;
            try {
                Object object = Class.forName("android.os.Build$VERSION")
                        .getField("SDK_INT")
                        .get(null);
                version = object instanceof Integer ? (Integer) object : null;
            } catch (Throwable e) {
                // Not running on Android: the SDK level stays unknown
            }
            // A zero, negative or non-Integer value is stored as null, the same as a failed
            // lookup.
            sdkInt = version != null && version > 0 ? version : null;
        }
    }
}
