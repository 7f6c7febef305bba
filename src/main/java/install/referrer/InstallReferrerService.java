/*
 * Binder client for fetching an install-referrer bundle from another process. asInterface returns
 * null for a null binder, a local implementation when queryLocalInterface finds one, and otherwise
 * InstallReferrerProxy, which turns getInstallReferrer into one transaction.
 */
package install.referrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {
    public Bundle getInstallReferrer(Bundle bundle)
            throws RemoteException;

    public abstract class InstallReferrerStub extends Binder implements InstallReferrerService{
        private static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

        public static InstallReferrerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof InstallReferrerService) {
                return (InstallReferrerService) iInterface;
            }
            return new InstallReferrerProxy(iBinder);
        }

        public static class InstallReferrerProxy implements InstallReferrerService {
            public IBinder remote;

            public InstallReferrerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    // A leading int flags whether a bundle follows: 1 then the bundle's contents,
                    // or 0 with nothing after it.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Flags 0 make this a blocking call that returns once the reply parcel is
                    // filled.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result is read.
                    obtain2.readException();
                    // The reply mirrors the request: a nonzero int means a bundle follows, zero
                    // yields null.
                    return obtain2.readInt() != 0 ? Bundle.CREATOR.createFromParcel(obtain2) : null;
                } finally {
                    // Both parcels come from a shared pool and are returned here even when
                    // transact or reading throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
