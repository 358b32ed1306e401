/*
 * Logs how a remote config fetch-and-activate task ended: on success it logs the task's Boolean
 * result, otherwise it logs the task object itself. RemoteConfig.GetValues registers the single
 * shared instance.
 */
package com.zendatec.core.work;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigUpdateListener<TResult> implements OnCompleteListener<Boolean> {
  public static final ConfigUpdateListener INSTANCE = new ConfigUpdateListener<>();

  @Override
  public final void onComplete(Task<Boolean> task) {

    Intrinsics.checkNotNullParameter(task, "task");
    boolean successful = task.isSuccessful();
    Object updated;
    if(successful) {
      updated = task.getResult();

    } else {
      // On failure nothing is thrown; the task's string form goes into the log message.
      updated = task;
    }

    Log.d(RemoteConfig.TAG, "Config params updated: " + updated);
  }
}
