/*
 * Implements SignOutClient by delegating to zbm.zbg and returning its PendingResult for the caller
 * to await or observe.
 */
package app.signin;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.auth.api.signin.internal.zbm;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import signin.account.SignOutClient;

final class SignOutImpl implements SignOutClient {

    @Override
    public final PendingResult<Status> signOut(GoogleApiClient apiClient) {
        // Signs out through zbm, passing the client's context and false.
        return zbm.zbg(apiClient, apiClient.getContext(), false);
    }
}
