/*
 * Waits on the loader's background thread while a set of GoogleApiClient objects sign in. A
 * semaphore starts with no permits and gains one from each onComplete callback. onStartLoading
 * drains leftover permits before forcing a load, so releases from an earlier run cannot satisfy
 * the new wait.
 */
package app.signin;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import androidx.loader.content.AsyncTaskLoader;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

final class SignInLoader extends AsyncTaskLoader implements SignInConnectionListener {
    private Semaphore semaphore = new Semaphore(0);
    private Set<GoogleApiClient> clients;

    public SignInLoader(Context context, Set<GoogleApiClient> set) {
        super(context);
        clients = set;
    }

    /**
     * Counts the clients whose maybeSignIn(this) returns true, then waits up to 5 seconds for that many
     * releases from onComplete(). The tryAcquire result is ignored, and null is always returned.
     */
    @Override
    public final Object loadInBackground() {
        int i = 0;
        Iterator it = clients.iterator();
        while (it.hasNext()) {
            i = ((GoogleApiClient) it.next()).maybeSignIn(this) ? i + 1 : i;
        }
        // 等待每个已开始登录的客户端完成，最多 5 秒
        try {
            // With 3 clients starting sign-in, this waits for 3 releases; when no client starts,
            // it asks for 0 permits and returns at once.
            semaphore.tryAcquire(i, 5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here for later code to see.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public final void onComplete() {
        semaphore.release();
    }

    @Override
    protected final void onStartLoading() {
        semaphore.drainPermits();
        forceLoad();
    }
}
