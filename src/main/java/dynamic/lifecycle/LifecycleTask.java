/*
 * A deferred lifecycle call; getOrder ranks it for tail trimming.
 */
package dynamic.lifecycle;

public interface LifecycleTask {
    int getOrder();

    void execute(LifecycleDelegate delegate);
}
