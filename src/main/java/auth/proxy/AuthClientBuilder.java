package auth.proxy;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Collections;
import java.util.List;

public final class AuthClientBuilder extends p9.a_2.a_3 {

    /**
     * Null options yield an empty list instead of a NullPointerException.
     */
    @Override
    public final List a(Object apiOptions) {
        GoogleSignInOptions options = (GoogleSignInOptions) apiOptions;
        if(options == null) {
            return Collections.emptyList();
        }

        return options.C0();
    }

    /**
     * apiOptions must be GoogleSignInOptions or null; any other type throws ClassCastException.
     */
    @Override
    public final p9.a_2.f_2 c(Context context, Looper looper, s9.d_2 clientSettings, Object apiOptions, p9.f_2.b_2 connectionCallbacks, p9.f_2.c_2 onConnectionFailedListener) {
        return new l9.h_2(context, looper, clientSettings, (GoogleSignInOptions) apiOptions, connectionCallbacks, onConnectionFailedListener);
    }
}
