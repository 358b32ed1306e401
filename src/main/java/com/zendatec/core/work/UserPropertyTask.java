package com.zendatec.core.work;

import android.content.Context;

import j.s.c.j_2;

public final class UserPropertyTask {
  private Context context;

  public final Context getContext() {
    return this.context;
  }

  public final void setContext(Context context) {
    j_2.e(context, "<set-?>");
    this.context = context;
  }

  public UserPropertyTask(Context context) {
    j_2.e(context, "context");
    this.context = context;
  }
}
