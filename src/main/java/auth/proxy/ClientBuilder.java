/*
 * Builds an AuthServiceClient from the given arguments. Options are cast to ProxyOptions, and
 * because AuthServiceClient rejects non-null options, only null succeeds.
 */
package auth.proxy;

import android.content.Context;
import android.os.Looper;

import auth.service.AuthServiceClient;

public final class ClientBuilder extends p9.a_2.a_3 {

    @Override
    public final p9.a_2.f_2 c(Context context, Looper looper, s9.d_2 clientSettings, Object apiOptions, p9.f_2.b_2 connectionCallbacks, p9.f_2.c_2 onConnectionFailedListener) {
        return new AuthServiceClient(context, looper, clientSettings, (ProxyOptions) apiOptions, connectionCallbacks, onConnectionFailedListener);
    }
}
