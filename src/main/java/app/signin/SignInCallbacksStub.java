/*
 * Turns binder transactions under the ISignInCallbacks descriptor into calls on the
 * SignInCallbacks methods. Each argument is read from the incoming parcel with zzc.zzc and the
 * matching CREATOR.
 */
package app.signin;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public abstract class SignInCallbacksStub extends zzb implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 101:
                // Code 101 reads the account before the status, so the sender must write them in
                // that order.
                onSignInSuccess(zzc.zzc(parcel, GoogleSignInAccount.CREATOR), zzc.zzc(parcel, Status.CREATOR));
                break;
            case 102:
                onFailure(zzc.zzc(parcel, Status.CREATOR));
                break;
            case 103:
                onResult(zzc.zzc(parcel, Status.CREATOR));
                break;
            default:
                // Unknown codes return false without touching the reply parcel.
                return false;
        }
        // This is reached only after a handled callback returns; a callback that throws skips it.
        parcel2.writeNoException();
        return true;
    }
}
