package app.signin;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import auth.proxy.a_2;

import app.ui.k_2;

import p9.f_2;

/**
 * 处理客户端应用程序对IRevocationService调用的实现
 */
public final class RevocationServiceImpl extends RevocationServiceStub {
    private final Context context;

    public RevocationServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public final void revokeAccess() {
        // Each entry point checks the caller before touching stored sign-in data.
        checkCallerPermission();
        SignInStorage storage = SignInStorage.getInstance(context);
        GoogleSignInAccount googleSignInAccount = storage.getSavedAccount();
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.x;
        // Saved options are used only when a saved account exists.
        if (googleSignInAccount != null) {
            googleSignInOptions = storage.getSavedOptions();
        }
        Context context = this.context;
        f_2 googleApiClient = new f_2.a_2(context)
                .b(a_2.g, googleSignInOptions)
                .e();
        try {
            // With a saved account the call goes through a_2.j, otherwise through the client's
            // e().
            if (googleApiClient.d().E0()) {
                if (googleSignInAccount != null) {
                    a_2.j.a(googleApiClient);
                } else {
                    googleApiClient.e();
                }
            }
        } finally {
            // g() is in finally so it runs even when the calls above throw.
            googleApiClient.g();
        }
    }

    @Override
    public final void clearCredentials() {
        checkCallerPermission();
        SignInSession.getInstance(context)
                .clear();
    }

    /**
     * Throws SecurityException with the calling UID unless k_2.h accepts it.
     */
    private final void checkCallerPermission() {
        if (!k_2.h(context, Binder.getCallingUid())) {
            int callingUid = Binder.getCallingUid();
            throw new SecurityException(new StringBuilder(52).append("Calling UID ").append(callingUid).append(" is not Google Play services.").toString());
        }
    }
}
