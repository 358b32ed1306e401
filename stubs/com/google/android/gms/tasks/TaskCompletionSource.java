// Stand-in for Google Play services Tasks: TaskCompletionSource, which completes a Task it owns.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final zzu<TResult> task = new zzu<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }

    public void setException(Exception e) {
        task.setException(e);
    }
}
