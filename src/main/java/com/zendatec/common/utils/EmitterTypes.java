/*
 * Integer event codes grouped by meaning: progress stages, user messages and alerts, cutout
 * results, market download events and dynamic loading. Each value is distinct, so a receiver can
 * switch on the code alone. New codes must stay distinct to keep that true. The class holds only
 * static constants and one instance.
 */
package com.zendatec.common.utils;

public final class EmitterTypes {

    public static final int Progress_start = 0;
    /**
     * Increment (11) sits next to total (10) rather than between start (0) and end (99), so
     * progress codes cannot be compared by order.
     */
    public static final int Progress_increment = 11;
    public static final int Progress_total = 10;
    public static final int Progress_end = 99;
    public static final int message = 1;
    public static final int message_error = 2;
    public static final int warning = 3;
    public static final int toast = 5;
    public static final int Simple_Alert = -99;
    public static final int Cutout_onBitmap_Completed = 22;
    public static final int Cutout_onMaskBitmap_tenserflow_Completed = 23;
    public static final int Cutout_onMask = 24;
    //Market
    public static final int onErrorNoZipFileData = 199;
    public static final int onFullZipListResponseData = 198;
    public static final int Market_GetLatest_zip = 30;
    public static final int Market_Download_completed = 32;
    public static final int Market_Presentation_completed = 34;
    public static final int DynamicLoadingGroup = 300;
    /**
     * Single instance; the private constructor below stops any other from being made.
     */
    public static final EmitterTypes INSTANCE = new EmitterTypes();

    private EmitterTypes() {
    }
}
