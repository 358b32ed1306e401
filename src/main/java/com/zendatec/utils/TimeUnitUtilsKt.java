package com.zendatec.utils;

import j.n_2;
import j.s.b.a;
import j.s.b.l_2;
import j.s.c.j_2;

public final class TimeUnitUtilsKt {
   /**
    * Passes the elapsed wall-clock milliseconds to loggingFunction. If function throws, nothing is
    * logged.
    */
   public static final  <T> T measureTimeMillis(l_2<? super Long, n_2> loggingFunction, a<? extends T> function) {
      j_2.e(loggingFunction, "loggingFunction");
      j_2.e(function, "function");
      long start = System.currentTimeMillis();
      T result = function.invoke();
      loggingFunction.invoke(System.currentTimeMillis() - start);
      return result;
   }
}
