/*
 * Binder client for the auth service, built by ClientBuilder with null options only. It gives its
 * s9.e_2 base the interface descriptor, a start action and an extras bundle. Its u returns true
 * only when settings.b() is non-empty and the settings entry for AuthApi.PROXY_API is non-empty.
 * Its x turns a binder into a local AuthService or an AuthServiceProxy.
 */
package auth.service;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import auth.proxy.AuthApi;
import auth.proxy.ProxyOptions;

public final class AuthServiceClient extends s9.e_2 {

    public final Bundle extras;

    public AuthServiceClient(Context context, Looper looper, s9.d_2 clientSettings, ProxyOptions proxyOptions, p9.f_2.b_2 connectionCallbacks, p9.f_2.c_2 connectionFailedListener) {
        super(context, looper, 16, clientSettings, connectionCallbacks, connectionFailedListener);

        // Non-null options are not supported
        if(proxyOptions != null) {
            // Any non-null ProxyOptions aborts construction, so callers must pass null.
            throw new NoSuchMethodError();
        }

        // One empty bundle per client, and F returns the same instance each time.
        this.extras = new Bundle();
    }

    @Override
    public final Bundle F() {
        return this.extras;
    }

    @Override
    public final String J() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    public final String K() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final int p() {
        return 12451000;
    }

    @Override
    public final boolean u() {
        s9.d_2 settings = super.o0();
        if (TextUtils.isEmpty(settings.b())) {
            return false;
        } else {
            if (settings.e(AuthApi.PROXY_API).isEmpty()) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final IInterface x(IBinder iBinder) {
        if(iBinder == null) {
            return null;
        }

        // Must match the descriptor in J and in AuthServiceProxy. queryLocalInterface returns a
        // local object only for a binder attached under this exact name and null otherwise. Null
        // fails the instanceof test, so the binder is wrapped in a proxy.
        String clazzName = "com.google.android.gms.auth.api.internal.IAuthService";

        IInterface iInterface = iBinder.queryLocalInterface(clazzName);
        return iInterface instanceof AuthService ? (AuthService) iInterface : new AuthServiceProxy(iBinder);
    }
}
