package auth.service;

import android.os.IBinder;

/**
 * Every call goes through the binder with the IAuthService descriptor.
 */
public final class AuthServiceProxy extends AbstractServiceProxy implements AuthService {

    public AuthServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.internal.IAuthService");
    }
}
