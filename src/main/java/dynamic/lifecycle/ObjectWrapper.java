/*
 * Binder interface under a fixed descriptor string; the stub's asInterface returns null for a null
 * binder, the local object when queryLocalInterface finds a matching one, and otherwise a proxy
 * that calls through the binder.
 */
package dynamic.lifecycle;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
    public static abstract class ObjectWrapperStub extends com.google.android.gms.internal.common.zzb implements ObjectWrapper
    {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper)queryLocalInterface;
            }
            return new ObjectWrapperProxy(binder);
        }
    }
}
