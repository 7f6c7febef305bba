/*
 * Base for operations whose client type is SignInClient; the constructor hands a_2.g and the
 * client to the superclass.
 */
package app.signin;

import auth.proxy.a_2;

import p9.f_2;
import p9.k_2;

/**
 * 登录操作的基类。
 */
abstract class BaseSignInOperation<R extends k_2> extends com.google.android.gms.common.api.internal.a_2<R, SignInClient> {
    public BaseSignInOperation(f_2 googleApiClient) {
        super(a_2.g, googleApiClient);
    }
}
