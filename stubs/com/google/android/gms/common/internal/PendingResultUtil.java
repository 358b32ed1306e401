// Stand-in for Google Play services: PendingResultUtil.toVoidTask.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingResultUtil {
    private PendingResultUtil() {
    }

    /** A task that succeeds when the result turns out a successful Status and fails otherwise. */
    public static <R> Task<Void> toVoidTask(BasePendingResult<R> pendingResult) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        pendingResult.addStatusListener(result -> {
            if (result instanceof Status && ((Status) result).isSuccess()) {
                source.setResult(null);
            } else {
                source.setException(new Exception("Call failed: " + result));
            }
        });
        return source.getTask();
    }
}
