/*
 * Names the four stages of a process lifecycle: initialization, start, running and complete. Each
 * stage string equals its constant's name. The strings are private and read through getters, so
 * callers depend on the getter, not on the field.
 */
package com.zendatec.core;

import org.jetbrains.annotations.NotNull;

public final class Process {
    public static final Process INSTANCE = new Process();
    @NotNull
    private static final String onInitialization = "onInitialization";
    @NotNull
    private static final String onStart = "onStart";
    @NotNull
    private static final String onRunning = "onRunning";
    @NotNull
    private static final String onComplete = "onComplete";

    private Process() {
    }

    /**
     * Same pattern for all four getters: each returns the fixed string, never null.
     */
    @NotNull
    public final String getOnComplete() {
        return onComplete;
    }

    @NotNull
    public final String getOnInitialization() {
        return onInitialization;
    }

    @NotNull
    public final String getOnRunning() {
        return onRunning;
    }

    @NotNull
    public final String getOnStart() {
        return onStart;
    }
}
