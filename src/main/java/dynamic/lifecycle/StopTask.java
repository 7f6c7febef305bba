/*
 * Deferred onStop forwarded to the owner's current target; with order 4 it is trimmed by onDestroy
 * when no target exists.
 */
package dynamic.lifecycle;

public final class StopTask implements LifecycleTask {
    public final FragmentDelegate owner;

    public StopTask(FragmentDelegate owner) {
        this.owner = owner;
    }

    @Override
    public final int getOrder() {
        return 4;
    }

    @Override
    public final void execute(LifecycleDelegate delegate) {
        FragmentDelegate.peekTarget(this.owner).onStop();
    }
}
