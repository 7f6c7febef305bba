/*
 * Keeps one process-wide copy of the saved default sign-in account and options, read from Storage
 * when the instance is first created. save writes to Storage before updating the cached fields.
 * clear wipes Storage and nulls both fields. Both of them lock the instance.
 */
package app.signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;

public final class SignInSession {
    private static SignInSession instance;
    private Storage storage;
    private GoogleSignInAccount account;
    private GoogleSignInOptions options;

    private SignInSession(Context context) {
        storage = Storage.getInstance(context);
        account = storage.getSavedDefaultGoogleSignInAccount();
        options = storage.getSavedDefaultGoogleSignInOptions();
    }

    public static synchronized SignInSession getInstance(Context context) {
        // Passing the application context means Storage.getInstance receives a context that lives
        // as long as the process.
        return getOrCreate(context.getApplicationContext());
    }

    private static synchronized SignInSession getOrCreate(Context context) {
        SignInSession signInSession;
        // This lock is the same class monitor the static synchronized methods already hold, so it
        // re-enters without blocking.
        synchronized (SignInSession.class) {
            // Only the first caller's context creates the instance; contexts passed later are
            // ignored.
            if (instance == null) {
                instance = new SignInSession(context);
            }
            signInSession = instance;
        }
        return signInSession;
    }

    public final synchronized void clear() {
        storage.clear();
        account = null;
        options = null;
    }

    final synchronized void save(GoogleSignInOptions options, GoogleSignInAccount account) {
        storage.saveDefaultGoogleSignInAccount(account, options);
        this.account = account;
        this.options = options;
    }
}
