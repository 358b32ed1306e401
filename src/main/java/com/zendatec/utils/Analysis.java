/*
 * Holds two string constants, each equal to its own name.
 */
package com.zendatec.utils;

public final class Analysis {
    public static final String CutOutCreated = "CutOutCreated";
    public static final Analysis INSTANCE = new Analysis();
    public static final String Milestone = "Milestone";

    private Analysis() {
    }
}
