/*
 * Deferred onCreateView that fills the FrameLayout already returned by
 * FragmentDelegate.onCreateView with the view the target creates, once the target exists.
 */
package dynamic.lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class CreateViewTask implements LifecycleTask {
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle savedState;
    public final FragmentDelegate owner;

    public CreateViewTask(FragmentDelegate owner, FrameLayout frameLayout, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.owner = owner;
        this.container = frameLayout;
        this.inflater = layoutInflater;
        this.parent = viewGroup;
        this.savedState = bundle;
    }

    @Override
    public final int getOrder() {
        return 2;
    }

    @Override
    public final void execute(LifecycleDelegate delegate) {
        // Clearing first discards any error layout showError drew into the frame, so the target's
        // view replaces it instead of sitting beside it.
        this.container.removeAllViews();
        this.container.addView(FragmentDelegate.peekTarget(this.owner).onCreateView(this.inflater, this.parent, this.savedState));
    }
}
