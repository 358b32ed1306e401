// Stand-in for Google Play services: BasePendingResult, a result that a call sets once.
package com.google.android.gms.common.api.internal;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePendingResult<R> {
    /** Told of the result once it is set. */
    public interface StatusListener<R> {
        /**
         * A listener here gets the whole result, while in Play services a status listener gets
         * only a Status.
         */
        void onComplete(R result);
    }

    private R result;
    private final List<StatusListener<R>> listeners = new ArrayList<>();

    public final void setResult(R value) {
        List<StatusListener<R>> toTell;
        synchronized (this) {
            if (result != null) {
                throw new IllegalStateException("Results have already been set");
            }
            result = value;
            toTell = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (StatusListener<R> l : toTell) {
            l.onComplete(value);
        }
    }

    public final void addStatusListener(StatusListener<R> listener) {
        R ready;
        synchronized (this) {
            ready = result;
            if (ready == null) {
                listeners.add(listener);
                return;
            }
        }
        listener.onComplete(ready);
    }
}
