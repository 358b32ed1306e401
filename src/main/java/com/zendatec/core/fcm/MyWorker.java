/*
 * A WorkManager worker whose job only logs one debug line and reports success. It never fails and
 * never asks for a retry. The companion object carries no members, and the tag is set once in the
 * static initializer.
 */
package com.zendatec.core.fcm;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MyWorker extends Worker {

    private static final String TAG;
    @NotNull
    public static final MyWorker.Companion Companion = new MyWorker.Companion((DefaultConstructorMarker)null);
    @NotNull
    public ListenableWorker.Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");

        ListenableWorker.Result.Success result = new ListenableWorker.Result.Success();
        Intrinsics.checkNotNullExpressionValue(result, "ListenableWorker.Result.success()");
        return result;
    }

    /**
     * The null checks run after the super call, so a null argument reaches Worker's constructor
     * before the explicit check can reject it.
     */
    public MyWorker(@NotNull Context appContext, @NotNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(workerParams, "workerParams");
    }

    static {
        TAG = "MyWorker";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
