package signin.account;

import com.google.android.gms.common.api.Status;

import p9.f_2;
import p9.g_2;

/**
 * Returns a g_2 carrying the sign-out Status for the given client.
 */
public interface SignOutClient {
    g_2<Status> signOut(f_2 client);
}
