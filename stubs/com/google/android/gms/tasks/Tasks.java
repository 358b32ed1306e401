// Stand-in for Google Play services Tasks: the Tasks helpers (forResult, forException, whenAll).
package com.google.android.gms.tasks;

import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }

    /** Completes once every task has completed; fails with the first failure among them. */
    public static Task<Void> whenAll(Task<?>... tasks) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (tasks.length == 0) {
            source.setResult(null);
            return source.getTask();
        }
        AtomicInteger left = new AtomicInteger(tasks.length);
        for (Task<?> task : tasks) {
            watch(task, source, left, tasks);
        }
        return source.getTask();
    }

    private static <T> void watch(Task<T> task, TaskCompletionSource<Void> source, AtomicInteger left, Task<?>[] all) {
        task.addOnCompleteListener(Runnable::run, t -> {
            if (left.decrementAndGet() > 0) {
                return;
            }
            // The task fails with the exception of the earliest failed task in argument order, as
            // is, while Play services fails with an ExecutionException that counts the failed
            // tasks.
            for (Task<?> each : all) {
                if (each.getException() != null) {
                    source.setException(each.getException());
                    return;
                }
            }
            source.setResult(null);
        });
    }
}
