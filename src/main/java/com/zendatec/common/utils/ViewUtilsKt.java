/*
 * Runs a callback against a view once its layout pass finishes, then unregisters itself.
 * Registration goes through the view's current tree observer, and removal goes through whichever
 * observer is still alive at callback time.
 */
package com.zendatec.common.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewUtilsKt {
    /**
     * The action fires on the first global layout after the call. It does not run immediately,
     * even if the view is already laid out.
     */
    public static final void doOnGlobalLayout(@NotNull final View view, @NotNull final Function1<? super View, Unit> action) {
        Intrinsics.checkNotNullParameter(view, "$this$doOnGlobalLayout");
        Intrinsics.checkNotNullParameter(action, "action");
        final ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The action runs before the listener is removed, so if it throws, the listener
                // stays registered and fires again on the next layout.
                action.invoke(view);
                Intrinsics.checkNotNullExpressionValue(vto, "vto");
                // the original observer may have died; fall back to the view's current one
                ViewTreeObserver liveObserver = vto.isAlive() ? vto : view.getViewTreeObserver();
                liveObserver.removeOnGlobalLayoutListener(this);
            }
        });
    }
}
