/*
 * Buffers fragment lifecycle calls until an asynchronously supplied LifecycleDelegate target is
 * ready, then forwards them. Create, view creation, activity creation, pause and stop go through
 * enqueueTask, which runs the task at once when a target exists, or otherwise queues it, merges
 * its bundle into savedState and calls the subclass's init with readyListener. ReadyListener later
 * sets target and replays and clears the queue. Other callbacks forward directly, or, with no
 * target, trim queued tasks from the tail by order.
 */
package dynamic.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

import app.ui.f_2;
import s9.v_2;

public abstract class FragmentDelegate<T extends LifecycleDelegate> {
    public T target;
    /**
     * Merged bundles from queued calls, kept so onSaveInstanceState can still write them out
     * before the target exists.
     */
    public Bundle savedState;
    public LinkedList<LifecycleTask> pendingTasks;
    /**
     * A single instance is passed to init every time; its onReady installs the target and drains
     * pendingTasks.
     */
    public final ReadyCallback<T> readyListener = new ReadyListener(this);

    public abstract void init(ReadyCallback<T> callback);

    public T getTarget() {
        return this.target;
    }

    public void showError(FrameLayout frame) {
        FragmentDelegate.showErrorLayout(frame);
    }

    public static void showErrorLayout(FrameLayout frame) {
        f_2 availability = f_2.p();
        int i = availability.i(frame.getContext());
        Context context = frame.getContext();
        String message = v_2.d(context, i);
        String text = v_2.c(context, i);
        LinearLayout layout = new LinearLayout(frame.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        frame.addView(layout);
        TextView view = new TextView(frame.getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        view.setText(message);
        layout.addView(view);
        Intent intent = availability.d(context, i, null);
        // The button is added only when the intent lookup returns non-null; otherwise the layout
        // holds just the message text.
        if (intent != null) {
            Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(text);
            layout.addView(button);
            button.setOnClickListener(new IntentClickListener(context, intent));
        }
    }

    public static LifecycleDelegate peekTarget(FragmentDelegate delegate) {
        return delegate.target;
    }

    public static LinkedList peekPendingTasks(FragmentDelegate delegate) {
        return delegate.pendingTasks;
    }

    public static void setTargetOf(FragmentDelegate delegate, LifecycleDelegate target) {
        delegate.target = target;
    }

    /**
     * The bundle argument is ignored; the field is set to null.
     */
    public static void clearSavedStateOf(FragmentDelegate delegate, Bundle savedState) {
        delegate.savedState = null;
    }

    public void onCreate(Bundle savedState) {
        this.enqueueTask(savedState, new CreateTask(this, savedState));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        this.enqueueTask(savedState, new CreateViewTask(this, frame, inflater, viewGroup, savedState));
        // The frame is returned immediately either way; without a target it shows the error layout
        // until the queued CreateViewTask swaps in the real view.
        if (this.target == null) {
            this.showError(frame);
        }
        return frame;
    }

    public void onStart() {
        if (this.target != null) {
            this.target.onStart();
        } else {
            this.removeTasksAbove(1);
        }
    }

    public void onResume() {
        if (this.target != null) {
            this.target.onResume();
        } else {
            this.removeTasksAbove(2);
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState, Bundle savedState) {
        this.enqueueTask(savedState, new ActivityCreateTask(this, activity, savedInstanceState, savedState));
    }

    public void onLowMemory() {
        if (this.target != null) {
            this.target.onLowMemory();
        }
    }

    public void onRestart() {
        if (this.target != null) {
            this.target.onRestart();
        } else {
            this.removeTasksAbove(5);
        }
    }

    public void onPause() {
        this.enqueueTask(null, new PauseTask(this));
    }

    /**
     * Without a target, the bundles gathered from queued calls are copied into outState so their
     * state is not lost.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (this.target != null) {
            this.target.onSaveInstanceState(outState);
        } else if (this.savedState != null) {
            outState.putAll(this.savedState);
        }
    }

    public void onStop() {
        this.enqueueTask(null, new StopTask(this));
    }

    public void onDestroy() {
        if (this.target != null) {
            this.target.onDestroy();
        } else {
            // Drops queued stop and pause tasks (orders 4 and 5) at the tail; lower-order create
            // tasks stay queued.
            this.removeTasksAbove(4);
        }
    }

    /**
     * Pops from the tail while the last task's order is at least the given value, stopping at the
     * first lower one: with orders [0, 1, 2, 5], removeTasksAbove(2) leaves [0, 1].
     */
    public final void removeTasksAbove(int order) {
        while (!this.pendingTasks.isEmpty() && this.pendingTasks.getLast().getOrder() >= order) {
            this.pendingTasks.removeLast();
        }
    }

    public final void enqueueTask(Bundle savedState, LifecycleTask lifecycleTask) {
        if (this.target != null) {
            lifecycleTask.execute(this.target);
        } else {
            if (this.pendingTasks == null) {
                this.pendingTasks = new LinkedList<>();
            }
            this.pendingTasks.add(lifecycleTask);
            // The first bundle is cloned so later putAll merges do not alter the caller's bundle;
            // on key clashes the newer value wins.
            if (savedState != null) {
                if (this.savedState == null) {
                    this.savedState = (Bundle) savedState.clone();
                } else {
                    this.savedState.putAll(savedState);
                }
            }
            // init runs again for every task queued while waiting, so implementations see repeated
            // calls before the callback fires.
            this.init(this.readyListener);
        }
    }
}
