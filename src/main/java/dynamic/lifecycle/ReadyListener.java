/*
 * Installs the ready target into its FragmentDelegate, replays each queued task in insertion
 * order, then empties the queue and drops the merged saved state.
 */
package dynamic.lifecycle;

import java.util.Iterator;

public final class ReadyListener implements ReadyCallback {

    public final FragmentDelegate delegate;

    public ReadyListener(FragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onReady(LifecycleDelegate delegate2) {
        // The target must be set before replay because each task reads it through peekTarget, not
        // the argument.
        FragmentDelegate.setTargetOf(this.delegate, delegate2);
        Iterator iterator = FragmentDelegate.peekPendingTasks(this.delegate).iterator();
        while (iterator.hasNext()) {
            ((LifecycleTask) iterator.next()).execute(FragmentDelegate.peekTarget(this.delegate));
        }
        FragmentDelegate.peekPendingTasks(this.delegate).clear();
        FragmentDelegate.clearSavedStateOf(this.delegate, null);
    }
}
