package signin.account;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Returns a PendingResult carrying the sign-out Status for the given client.
 */
public interface SignOutClient {
    PendingResult<Status> signOut(GoogleApiClient client);
}
