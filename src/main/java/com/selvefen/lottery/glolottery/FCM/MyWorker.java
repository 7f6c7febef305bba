/*
 * Defines a WorkManager worker whose doWork only writes a debug line under the "MyWorker" tag and
 * then reports success, so each scheduled run finishes at once and is never retried.
 */
package com.selvefen.lottery.glolottery.FCM;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MyWorker extends Worker {

    public static final Companion Companion = new Companion(null);

    public static final String TAG = "MyWorker";

    public MyWorker(Context appContext, WorkerParameters workerParameters) {
        super(appContext, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        ListenableWorker.Result result = ListenableWorker.Result.success();
        return result;
    }

    /**
     * Holds no state; the constructor that takes a marker just delegates to the no-argument one,
     * which builds the shared Companion instance.
     */
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
