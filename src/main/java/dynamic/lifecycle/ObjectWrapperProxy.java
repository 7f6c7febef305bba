package dynamic.lifecycle;

import android.os.IBinder;

/**
 * Client-side proxy; its descriptor must match ObjectWrapperStub's for the interface token.
 */
public final class ObjectWrapperProxy extends ka.a_2  implements ObjectWrapper
{
    public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
