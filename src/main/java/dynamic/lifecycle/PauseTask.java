/*
 * Deferred onPause forwarded to the owner's current target; order 5 is the highest, so onRestart's
 * trim at 5 removes it.
 */
package dynamic.lifecycle;

public final class PauseTask implements LifecycleTask {
    public final FragmentDelegate owner;

    public PauseTask(FragmentDelegate owner) {
        this.owner = owner;
    }

    @Override
    public final int getOrder() {
        return 5;
    }

    @Override
    public final void execute(LifecycleDelegate delegate) {
        FragmentDelegate.peekTarget(this.owner).onPause();
    }
}
