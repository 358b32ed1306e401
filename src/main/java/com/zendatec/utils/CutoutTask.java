/*
 * Holds nine fixed pairs whose first value is a code from 201 to 209, in declaration order, and
 * whose second repeats the field's name. Java callers read the static fields, Kotlin callers can
 * go through INSTANCE and its getters, and both get the same Pair object. A receiver can tell the
 * steps apart by the number alone, since no two codes are equal.
 */
package com.zendatec.utils;

import kotlin.Pair;

/**
 * Code and name entries of the cut-out steps that CutoutViewModel reports to its fragment. Read
 * as static fields or through INSTANCE's getters.
 */
public final class CutoutTask {
    /**
     * The only instance, because the constructor is private; it exists so the getters have a
     * receiver.
     */
    public static final CutoutTask INSTANCE = new CutoutTask();
    /**
     * The file step takes 201 for failure and 202 for success.
     */
    public static final Pair<Integer, String> GetFileInitialization_Failed = new Pair<>(201, "GetFileInitialization_Failed");
    public static final Pair<Integer, String> GetFileInitialization_Success = new Pair<>(202, "GetFileInitialization_Success");
    public static final Pair<Integer, String> GetAiInitializaton_Failed = new Pair<>(203, "GetAiInitializaton_Failed");
    /**
     * The codes 203 to 205 follow on from the file step's pair.
     */
    public static final Pair<Integer, String> ScreenSizeBitmapToDisplay_Success = new Pair<>(204, "ScreenSizeBitmapToDisplay_Success");
    public static final Pair<Integer, String> GeneratedMaskIsEmpty = new Pair<>(205, "GeneratedMaskIsEmpty");
    /**
     * Codes 206 to 209 are the mask and save outcomes; each name keeps its spelling, so match on
     * the exact string or, more simply, on the number.
     */
    public static final Pair<Integer, String> OnMaskImageResponceSucess = new Pair<>(206, "OnMaskImageResponceSucess");
    public static final Pair<Integer, String> OnCutoutSaveResponceSucess = new Pair<>(207, "OnCutoutSaveResponceSucess");
    public static final Pair<Integer, String> OnCutoutSaveCacheRequest = new Pair<>(208, "OnCutoutSaveCacheRequest");
    public static final Pair<Integer, String> OnCutoutSaveError = new Pair<>(209, "OnCutoutSaveError");

    /**
     * Private, so no second instance or subclass exists.
     */
    private CutoutTask() {
    }

    /**
     * Each getter returns its static field itself, so an identity comparison with that field
     * holds.
     */
    public final Pair<Integer, String> getGetFileInitialization_Failed() {
        return GetFileInitialization_Failed;
    }

    public final Pair<Integer, String> getGetFileInitialization_Success() {
        return GetFileInitialization_Success;
    }

    public final Pair<Integer, String> getGetAiInitializaton_Failed() {
        return GetAiInitializaton_Failed;
    }

    public final Pair<Integer, String> getScreenSizeBitmapToDisplay_Success() {
        return ScreenSizeBitmapToDisplay_Success;
    }

    public final Pair<Integer, String> getGeneratedMaskIsEmpty() {
        return GeneratedMaskIsEmpty;
    }

    public final Pair<Integer, String> getOnMaskImageResponceSucess() {
        return OnMaskImageResponceSucess;
    }

    public final Pair<Integer, String> getOnCutoutSaveResponceSucess() {
        return OnCutoutSaveResponceSucess;
    }

    public final Pair<Integer, String> getOnCutoutSaveCacheRequest() {
        return OnCutoutSaveCacheRequest;
    }

    public final Pair<Integer, String> getOnCutoutSaveError() {
        return OnCutoutSaveError;
    }
}
