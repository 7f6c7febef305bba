/*
 * Client-side proxy that wraps a remote binder under the descriptor the ObjectWrapper stub checks.
 */
package dynamic.lifecycle;

import android.os.IBinder;

public final class ObjectWrapperProxy extends com.google.android.gms.internal.common.zza implements ObjectWrapper
{
    public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
