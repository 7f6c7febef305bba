/*
 * Deferred onCreate call that passes the stored bundle to the owner's current target when
 * executed.
 */
package dynamic.lifecycle;

import android.os.Bundle;

public final class CreateTask implements LifecycleTask {
    public final FragmentDelegate owner;
    public final Bundle savedState;

    public CreateTask(FragmentDelegate owner, Bundle savedState) {
        this.owner = owner;
        this.savedState = savedState;
    }

    /**
     * With order 1, an onStart that arrives before the target exists pops it off the queue tail.
     */
    @Override
    public final int getOrder() {
        return 1;
    }

    @Override
    public final void execute(LifecycleDelegate delegate) {
        FragmentDelegate.peekTarget(this.owner).onCreate(this.savedState);
    }
}
