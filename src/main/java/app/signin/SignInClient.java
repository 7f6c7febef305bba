/*
 * Configures the connection to the sign-in service. The constructor settles the
 * GoogleSignInOptions once, merging in the scopes from the settings. The overrides return the
 * service descriptor, the start action, a fixed value and a sign-in intent built from those
 * options. x wraps the service's binder as a SignInService.
 */
package app.signin;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import p9.f_2;

import s9.d_2;
import s9.e_2;

public final class SignInClient extends e_2 {
    private final GoogleSignInOptions options;

    public SignInClient(Context context, Looper looper, d_2 settings, GoogleSignInOptions options, f_2.b_2 connectionCallbacks, f_2.c_2 connectionFailedListener) {
        super(context, looper, 91, settings, connectionCallbacks, connectionFailedListener);
        // Null options are replaced by a default-built GoogleSignInOptions before the scopes are
        // merged.
        if (options == null) {
            options = new GoogleSignInOptions.Builder().build();
        }
        // With an empty scope set, the given options are kept as they are. Otherwise each scope
        // from settings.d() goes through builder.d on a copy, and the rebuilt object replaces
        // them.
        boolean isEmpty = settings.d().isEmpty();
        GoogleSignInOptions googleSignInOptions2 = options;
        if (!isEmpty) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(options);
            for (Scope scope : settings.d()) {
                builder.d(scope);
            }
            googleSignInOptions2 = builder.build();
        }
        this.options = googleSignInOptions2;
    }

    @Override
    public final String J() {
        return "com.google.android.gms.auth.api.signin.internal.ISignInService";
    }

    @Override
    public final String K() {
        return "com.google.android.gms.auth.api.signin.service.START";
    }

    @Override
    public final boolean e() {
        return true;
    }

    @Override
    public final int p() {
        return 12451000;
    }

    public final GoogleSignInOptions getOptions() {
        return options;
    }

    @Override
    public final Intent t() {
        // The intent uses the merged options, so scopes added in the constructor are carried into
        // it.
        return SignInUtils.getSignInIntent(D(), options);
    }

    @Override
    public final IInterface x(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns the object itself when the binder lives in this process;
        // otherwise SignInServiceProxy wraps the remote binder.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
        return queryLocalInterface instanceof SignInService ? (SignInService) queryLocalInterface : new SignInServiceProxy(iBinder);
    }
}
