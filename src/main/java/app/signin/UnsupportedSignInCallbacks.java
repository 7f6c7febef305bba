package app.signin;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * {@link SignInCallbacks} 的抽象实现。此处实现的回调方法都会抛出一个UnsupportedOperationException。
 */
public abstract class UnsupportedSignInCallbacks extends SignInCallbacksStub {

    /**
     * Subclasses override only the callbacks they expect. Any other callback throws
     * UnsupportedOperationException out of the stub's zza.
     */
    @Override
    public void onSignInSuccess(GoogleSignInAccount account, Status status)
            throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onFailure(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }
}
