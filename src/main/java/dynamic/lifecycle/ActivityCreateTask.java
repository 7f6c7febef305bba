/*
 * Holds a deferred onActivityCreated call and, when run, forwards the stored activity and both
 * bundles to the owner's current target.
 */
package dynamic.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCreateTask implements LifecycleTask {
    public final Activity activity;
    public final Bundle savedState;
    public final Bundle extra;

    public final FragmentDelegate owner;

    public ActivityCreateTask(FragmentDelegate owner, Activity activity, Bundle extra, Bundle savedState) {
        this.owner = owner;
        this.activity = activity;
        this.extra = extra;
        this.savedState = savedState;
    }

    /**
     * Order 0 is the lowest, so none of FragmentDelegate's own trimming calls, which use 1, 2, 4
     * and 5, remove this task.
     */
    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final void execute(LifecycleDelegate delegate) {
        FragmentDelegate.peekTarget(this.owner).onActivityCreated(this.activity, this.extra, this.savedState);
    }
}
