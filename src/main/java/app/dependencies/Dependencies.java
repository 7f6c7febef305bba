/*
 * Bundles a store, a dispatcher, a callback and a main-thread Handler into one immutable holder
 * passed to the code that needs them.
 */
package app.dependencies;

import android.os.Handler;
import android.os.Looper;

import callbacks.Callback;

import dispatch.Dispatcher;

import storage.Store;

public final class Dependencies {
   public final Store store;
   public final Dispatcher dispatcher;
   public final Callback callback;
   /**
    * Bound to the main looper so anything posted through it runs on the UI thread.
    */
   public final Handler mainHandler = new Handler(Looper.getMainLooper());

   public Dependencies(Store indexValue, Dispatcher miniMumValue, Callback pointerCount) {
      this.store = indexValue;
      this.dispatcher = miniMumValue;
      this.callback = pointerCount;
   }
}
