/*
 * Maps a raw event string to one of three kinds: an exact, case-sensitive match picks a named
 * kind, and any other text falls back to OTHER.
 */
package app.install;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public enum EventType {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;


    @NotNull
    public static final Companion companion = new Companion(null);


    public static final class Companion {

        public Companion() {
        }

        public /* synthetic */ Companion ( DefaultConstructorMarker $constructor_marker ) {
            this();
        }

        @NotNull
        public final EventType fromRawValue (@NotNull String rawValue) {
            Intrinsics.checkNotNullParameter(rawValue, "rawValue");

            // The raw value "CUSTOM_APP_EVENTS" maps to CUSTOM, so the constant's own name,
            // "CUSTOM", yields OTHER.
            return Intrinsics.areEqual(rawValue, "MOBILE_APP_INSTALL") ? EventType.MOBILE_APP_INSTALL :
                Intrinsics.areEqual(rawValue, "CUSTOM_APP_EVENTS") ? EventType.CUSTOM : EventType.OTHER;
        }

    }
}
