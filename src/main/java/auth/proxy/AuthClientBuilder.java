/*
 * Builds Google Sign-In clients as zbe instances and reports the scopes that their
 * GoogleSignInOptions imply.
 */
package auth.proxy;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbe;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Collections;
import java.util.List;

public final class AuthClientBuilder extends Api.AbstractClientBuilder {

    @Override
    public final List getImpliedScopes(Object apiOptions) {
        GoogleSignInOptions options = (GoogleSignInOptions) apiOptions;
        // Without options no scopes are implied, so an empty immutable list is returned rather
        // than null.
        if(options == null) {
            return Collections.emptyList();
        }

        return options.getScopes();
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // Options are cast to GoogleSignInOptions; any other type throws ClassCastException, while
        // null passes through to zbe.
        return new zbe(context, looper, clientSettings, (GoogleSignInOptions) apiOptions, connectionCallbacks, onConnectionFailedListener);
    }
}
