/*
 * Receives the target once it is ready; FragmentDelegate passes one to init.
 */
package dynamic.lifecycle;

public interface ReadyCallback<T extends LifecycleDelegate> {
    public void onReady(T t);
}
