/*
 * Serves the two revocation calls that arrive through the binder stub. Each call first rejects any
 * caller whose UID GooglePlayServicesUtilLight does not accept. revokeAccess builds a short-lived
 * GoogleApiClient for the sign-in API and connects it on the calling thread. It then revokes
 * through Auth.GoogleSignInApi when an account is saved, and clears the default account otherwise.
 * clearCredentials wipes the saved sign-in through the shared SignInSession.
 */
package app.signin;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.GoogleApiClient;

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
        checkCallerPermission();
        Storage storage = Storage.getInstance(context);
        GoogleSignInAccount googleSignInAccount = storage.getSavedDefaultGoogleSignInAccount();
        // Saved options are read only when a saved account exists; without one, DEFAULT_SIGN_IN
        // configures the client.
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
        if (googleSignInAccount != null) {
            googleSignInOptions = storage.getSavedDefaultGoogleSignInOptions();
        }
        Context context = this.context;
        // blockingConnect holds this thread until the connection settles; a failed connection
        // skips both calls, but the client is still disconnected.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();
        try {
            // With a saved account the call goes through Auth.GoogleSignInApi, otherwise through the
            // client's clearDefaultAccountAndReconnect().
            if (googleApiClient.blockingConnect().isSuccess()) {
                if (googleSignInAccount != null) {
                    Auth.GoogleSignInApi.revokeAccess(googleApiClient);
                } else {
                    googleApiClient.clearDefaultAccountAndReconnect();
                }
            }
        } finally {
            // disconnect() is in finally so it runs even when the calls above throw.
            googleApiClient.disconnect();
        }
    }

    @Override
    public final void clearCredentials() {
        checkCallerPermission();
        // Going through SignInSession clears Storage and also nulls the session's cached account
        // and options.
        SignInSession.getInstance(context)
                .clear();
    }

    /**
     * Throws SecurityException with the calling UID unless GooglePlayServicesUtilLight accepts it.
     */
    private final void checkCallerPermission() {
        // Binder.getCallingUid gives the UID of the process that sent the current binder
        // transaction.
        if (!GooglePlayServicesUtilLight.isGooglePlayServicesUid(context, Binder.getCallingUid())) {
            int callingUid = Binder.getCallingUid();
            // 52 is only the builder's starting capacity; a longer message makes it grow.
            throw new SecurityException(new StringBuilder(52).append("Calling UID ").append(callingUid).append(" is not Google Play services.").toString());
        }
    }
}
