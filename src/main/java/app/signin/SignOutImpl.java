package app.signin;

import com.google.android.gms.common.api.Status;

import signin.account.a_2;

import p9.f_2;
import p9.g_2;

final class SignOutImpl implements a_2 {

    @Override
    public final g_2<Status> a(f_2 apiClient) {
        // Signs out through SignInUtils, passing the client's k() value and false.
        return SignInUtils.signOut(apiClient, apiClient.k(), false);
    }
}
