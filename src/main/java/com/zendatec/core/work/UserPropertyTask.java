/*
 * Holds an Android Context given at construction; the constructor and the setter both reject null
 * through Kotlin parameter checks.
 */
package com.zendatec.core.work;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class UserPropertyTask {
  private Context context;

  public final Context getContext() {
    return this.context;
  }

  public final void setContext(Context context) {
    Intrinsics.checkNotNullParameter(context, "<set-?>");
    this.context = context;
  }

  public UserPropertyTask(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
  }
}
