/*
 * Builds an ha.e_2 client from the given arguments, casting the options to AuthSettings.Options;
 * options of any other type throw ClassCastException.
 */
package auth.proxy;

import android.content.Context;
import android.os.Looper;

public final class ProxyClientBuilder extends p9.a_2.a_3 {
    @Override
    public final p9.a_2.f_2 c(Context context, Looper looper, s9.d_2 clientSettings, Object apiOptions, p9.f_2.b_2 connectionCallbacks, p9.f_2.c_2 onConnectionFailedListener) {
        return new ha.e_2(context, looper, clientSettings, (AuthSettings.Options) apiOptions, connectionCallbacks, onConnectionFailedListener);
    }
}
