/*
 * Binder-facing interface with one call, which starts sign-in with the given options and receives
 * the callbacks to report to.
 */
package app.signin;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

interface SignInService extends IInterface {
    void signIn(SignInCallbacks signInCallbacks, GoogleSignInOptions googleSignInOptions) throws RemoteException;
}
