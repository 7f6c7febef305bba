/*
 * Binder proxy tagged with the same descriptor that AuthServiceClient queries; AuthServiceClient.x
 * wraps remote binders in it.
 */
package auth.service;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.auth.zza;

public final class AuthServiceProxy extends zza implements IInterface {

    public AuthServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.internal.IAuthService");
    }
}
