/*
 * Sign-in operation whose result is the Status itself. q casts the client to SignInClient and
 * calls signIn on the SignInService taken from I(). It passes the client's options and an
 * OperationCallbacks that reports back to this operation.
 */
package app.signin;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import p9.a_2;
import p9.f_2;
import p9.k_2;

final class SignInOperation extends BaseSignInOperation {
    SignInOperation(f_2 googleApiClient) {
        super(googleApiClient);
    }

    @Override
    public final k_2 e(Status status) {
        return status;
    }

    @Override
    public final void q(a_2.b_2 anyClient) throws RemoteException {
        SignInClient signInClient = (SignInClient) anyClient;
        ((SignInService) signInClient.I()).signIn(new OperationCallbacks(this), signInClient.getOptions());
    }
}
