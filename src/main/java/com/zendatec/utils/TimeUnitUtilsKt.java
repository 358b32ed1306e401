/*
 * Runs a supplier, reports its wall-clock duration in milliseconds to a logging callback, and
 * returns the supplier's result.
 */
package com.zendatec.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TimeUnitUtilsKt {
   public static final  <T> T measureTimeMillis(Function1<? super Long, Unit> loggingFunction, Function0<? extends T> function) {
      Intrinsics.checkNotNullParameter(loggingFunction, "loggingFunction");
      Intrinsics.checkNotNullParameter(function, "function");
      long start = System.currentTimeMillis();
      // If function throws, loggingFunction is skipped and the exception propagates.
      T result = function.invoke();
      loggingFunction.invoke(System.currentTimeMillis() - start);
      return result;
   }
}
