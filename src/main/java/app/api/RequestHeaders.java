/*
 * Builds the header map sent with each API request. Every call creates a fresh request ID and
 * reads the stored auth token, so maps should not be reused across requests.
 */
package app.api;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.security.SecureStorage;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public final class RequestHeaders {
    public static final HeaderFactory factory = new HeaderFactory(null);

    public static final class HeaderFactory {
        public HeaderFactory() {
        }

        public HeaderFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final HashMap<String, String> buildHeaders(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            HashMap<String, String> headers = new HashMap<>();
            // A random UUID in upper case gives a 36-character requestId, for example
            // 3F2504E0-4F89-11D3-9A0C-0305E82C3301.
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");

            String requestId = uuid.toUpperCase(Locale.getDefault());
            Intrinsics.checkNotNullExpressionValue(requestId, "this as java.lang.String).toUpperCase(locale)");
            headers.put("appId", "AGENT_ANDROID_APP");
            headers.put("requestId", requestId);
            String authToken = SecureStorage.companion.getString(context, "authToken");
            // The authToken header is added only when storage returns a non-empty token, so the
            // header is absent when the token is an empty string.
            if (authToken.compareTo("") != 0) {
                headers.put("authToken", authToken);
            }
            // Both flags are sent as the fixed string "true" whatever the device actually
            // supports.
            headers.put("gmsAvailable", "true");
            headers.put("gcm", "true");
            return headers;
        }
    }
}
