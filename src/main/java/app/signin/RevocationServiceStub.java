/*
 * Dispatches binder transactions under the IRevocationService descriptor: code 1 runs revokeAccess
 * and code 2 runs clearCredentials. Any other code returns false, and no reply data is written for
 * any code.
 */
package app.signin;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zzb;

abstract class RevocationServiceStub extends zzb implements RevocationService {
    public RevocationServiceStub() {
        super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
    }

    @Override
    public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 1:
                revokeAccess();
                return true;
            case 2:
                clearCredentials();
                return true;
            default:
                return false;
        }
    }
}
