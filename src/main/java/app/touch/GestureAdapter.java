/*
 * Base adapter whose only active behaviour is forwarding MotionGesture events to an optional
 * GestureListener set through setListener. The remaining hooks are empty or return false or null,
 * so a subclass overrides only the ones it needs.
 */
package app.touch;

import android.view.MotionEvent;

import app.gesture.MotionGesture;
import app.pdf.GestureListener;

public class GestureAdapter {

    public GestureListener listener;


    /**
     * When no listener has been set, the event is dropped without notice.
     */
    public void dispatch(MotionGesture event) {
        if (listener != null)
            listener.onGesture(event);
    }

    public void onGroupBound(Group group) {
    }

    public void onChildBound(DateAdapter child) {
    }

    public void onMotionEvent(MotionEvent event) {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onInterceptTouch(MotionEvent event) {
        return false;
    }

    public void onOffsetChanged(int scrollX, int scrollY) { }

    public void onSectionBound(Section section) { }

    public void onHeaderAttached(Header header) { }

    public void onFooterAttached(Footer footer) { }

    /**
     * The header, footer and divider getters return null until overridden.
     */
    public BaseFragment getHeader() { return null; }

    public BaseFragment getFooter() { return null; }

    public Divider getDivider() { return null; }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void onHeaderBound(BaseFragment header) { }

    public void onFooterBound(BaseFragment footer) { }

    public void onDividerBound(Divider divider) { }

    public void onItemBound(Item item) { }

    public void onProgress(int sectionIndex, float position) { }

    public void onIndexSelected(int index) { }

    public void onStateChanged(int state) { }

    public void onRecycled(Recyclable object) { }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onError(int eventType, Throwable error) { return false; }

}
