/*
 * Callbacks FragmentDelegate forwards to its target; onCreate, onCreateView, onActivityCreated,
 * onPause and onStop arrive through queued tasks, the rest are called directly.
 */
package dynamic.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface LifecycleDelegate {
    public void onCreate(Bundle savedState);
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);
    public void onResume();
    public void onActivityCreated(Activity activity, Bundle bundle2, Bundle bundle3);
    public void onLowMemory();
    public void onRestart();
    public void onPause();
    public void onSaveInstanceState(Bundle outState);
    public void onStop();
    public void onDestroy();
    public void onStart();
}
