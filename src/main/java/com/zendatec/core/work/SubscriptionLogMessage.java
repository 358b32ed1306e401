/*
 * Holds the four elapsed-time figures computed by PurchaseTask and, when called with a message,
 * writes one info log line under PurchaseTask's tag that joins the message with all four figures.
 * The typed invoke returns the int from Log.i.
 */
package com.zendatec.core.work;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubscriptionLogMessage extends Lambda implements Function1 {

    public final long diffInDays;
    public final long diffInHours;
    public final long diffInMin;
    public final long diffInSec;

    public SubscriptionLogMessage(long diffInDays, long diffInHours, long diffInMin, long diffInSec) {
        super(1);
        this.diffInDays = diffInDays;
        this.diffInHours = diffInHours;
        this.diffInMin = diffInMin;
        this.diffInSec = diffInSec;
    }

    public final int invoke(String Msg) {
        Intrinsics.checkNotNullParameter(Msg, "Msg");
        return Log.i(PurchaseTask.TAG, "subscription: " + Msg + " - diffInDays " + this.diffInDays + " diffInHours " + this.diffInHours + " diffInMin " + this.diffInMin + " diffInSec " + this.diffInSec);
    }

    @Override
    public Object invoke(Object Msg) {
        // Casts the argument to String and returns the boxed int from the typed invoke.
        return invoke((String) Msg);
    }
}
