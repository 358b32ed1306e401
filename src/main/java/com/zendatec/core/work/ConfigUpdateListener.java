package com.zendatec.core.work;

import android.util.Log;

import f.g.b.c.n.d_2;
import f.g.b.c.n.i_2;

import j.s.c.j_2;

public final class ConfigUpdateListener<TResult> implements d_2<Boolean> {
  public static final ConfigUpdateListener INSTANCE = new ConfigUpdateListener<>();

  @Override
  public final void onComplete(i_2<Boolean> task) {

    j_2.e(task, "task");
    boolean successful = task.q();
    Object updated;
    if(successful) {
      updated = task.m();
    } else {
      updated = task;
    }

    Log.d(RemoteConfig.TAG, "Config params updated: " + updated);
  }
}
