/*
 * Receives the result callback of a sign-in call and passes its Status to operation.a; the other
 * callbacks keep the inherited UnsupportedOperationException.
 */
package app.signin;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * {@link SignInOperation} 使用的 SignInCallbacks 实现，将返回的结果交给该操作。
 */
final class OperationCallbacks extends UnsupportedSignInCallbacks {
    private final SignInOperation operation;

    public OperationCallbacks(SignInOperation operation) {
        this.operation = operation;
    }

    @Override
    public final void onResult(Status status) throws RemoteException {
        operation.a(status);
    }
}
