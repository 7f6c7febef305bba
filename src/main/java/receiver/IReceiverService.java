/*
 * Binder interface with one call, dispatchBundle, that sends a Bundle and returns an int.
 * Stub.asInterface returns the local object when the binder lives in this process and otherwise
 * wraps it in Proxy, which marshals the call as transaction 1. Proxy falls back to the static
 * defaultImpl when the remote side does not handle the transaction.
 */
package receiver;

import android.os.Bundle;
import android.os.Parcel;

public interface IReceiverService extends android.os.IInterface {
    public abstract int dispatchBundle(Bundle bundle) throws android.os.RemoteException;

    public abstract static class Stub extends android.os.Binder implements IReceiverService {
        public static IReceiverService asInterface(android.os.IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The descriptor string must match the token Proxy writes, otherwise the local lookup
            // fails and a remote proxy is used.
            android.os.IInterface queryLocalInterface = iBinder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IReceiverService)) {
                return new Proxy(iBinder);
            }
            return (IReceiverService) queryLocalInterface;
        }

        public static IReceiverService getDefault() {
            return Proxy.defaultImpl;
        }

        public static class Proxy implements IReceiverService {
            public static IReceiverService defaultImpl;
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder iBinder) {
                remote = iBinder;
            }

            public int dispatchBundle(Bundle bundle) throws android.os.RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // A flag int comes first, 1 followed by the bundle or 0 for null, so the
                    // receiving side knows whether a bundle follows.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // transact returning false means the code was not handled; then defaultImpl
                    // takes the call if set, otherwise readException rethrows any remote exception
                    // before the int reply is read.
                    if (remote.transact(1, obtain, obtain2, 0) || getDefault() == null) {
                        obtain2.readException();
                        return obtain2.readInt();
                    }
                    return getDefault().dispatchBundle(bundle);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public android.os.IBinder asBinder() {
                return remote;
            }
        }
    }
}
