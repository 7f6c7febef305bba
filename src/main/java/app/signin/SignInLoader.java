package app.signin;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import p9.f_2;

import q9.n_2;

import w0.a_2;

final class SignInLoader extends a_2 implements n_2 {
    private Semaphore semaphore = new Semaphore(0);
    private Set<f_2> clients;

    public SignInLoader(Context context, Set<f_2> set) {
        super(context);
        clients = set;
    }

    /**
     * Counts the clients whose m(this) returns true, then waits up to 5 seconds for that many
     * releases from a(). The tryAcquire result is ignored, and null is always returned.
     */
    @Override
    public final Object B() {
        int i = 0;
        Iterator it = clients.iterator();
        while (it.hasNext()) {
            i = ((f_2) it.next()).m(this) ? i + 1 : i;
        }
        // 等待每个已开始登录的客户端完成，最多 5 秒
        try {
            semaphore.tryAcquire(i, 5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
            // Restores the interrupt flag so callers further up can still see it.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public final void a() {
        semaphore.release();
    }

    @Override
    public final void p() {
        // Drops leftover permits so the next wait starts from zero.
        semaphore.drainPermits();
        i();
    }
}
