package com.zendatec.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import j.h_2;
import j.s.c.f_2;
import j.s.c.j_2;

/**
 * con is stored but the conversions never read it. All sizes come from the Resources.getSystem()
 * display metrics.
 */
public final class DisplayUtils {
    public static final String TAG = "DisplayUtils";
    public static final Companion Companion = new Companion(null);
    private Context con;


    /**
     * Returns (width, height) in dp. The log shows the raw pixel values before conversion.
     */
    public final h_2<Integer, Integer> GetScreenSizeInDp() {
        Resources system = Resources.getSystem();
        j_2.d(system, "Resources.getSystem()");
        int widthPixels = system.getDisplayMetrics().widthPixels;
        Resources system2 = Resources.getSystem();
        j_2.d(system2, "Resources.getSystem()");
        int heightPixels = system2.getDisplayMetrics().heightPixels;
        Log.i(TAG, "GetDisplay: width " + widthPixels + " height " + heightPixels);
        return new h_2<>(Integer.valueOf(getDp(widthPixels)), Integer.valueOf(getDp(heightPixels)));
    }

    public final h_2<Integer, Integer> GetScreenSizeInPixel() {
        Resources system = Resources.getSystem();
        j_2.d(system, "Resources.getSystem()");
        int widthPixels = system.getDisplayMetrics().widthPixels;
        Resources system2 = Resources.getSystem();
        j_2.d(system2, "Resources.getSystem()");
        int heightPixels = system2.getDisplayMetrics().heightPixels;
        Log.i(TAG, "GetDisplay: width " + widthPixels + " height " + heightPixels);
        return new h_2<>(Integer.valueOf(widthPixels), Integer.valueOf(heightPixels));
    }

    public DisplayUtils(Context con) {
        j_2.e(con, "con");
        this.con = con;
    }

    public final Context getCon() {
        return this.con;
    }

    /**
     * Divides by density and truncates toward zero. For example, 1080 px at density 2.75 gives
     * 392.7, returned as 392.
     */
    public final int getDp(int px) {
        Resources system = Resources.getSystem();
        j_2.d(system, "Resources.getSystem()");
        float density = system.getDisplayMetrics().density;
        return (int) (Float.valueOf((float) px).floatValue() / density);
    }

    /**
     * Multiplies and truncates. For example, 100 dp at density 2.75 gives 275 px. A round trip
     * through getDp may lose a unit.
     */
    public final int getPx(int dp) {
        Resources system = Resources.getSystem();
        j_2.d(system, "Resources.getSystem()");
        return (int) (((float) dp) * system.getDisplayMetrics().density);
    }

    public final void setCon(Context context) {
        j_2.e(context, "<set-?>");
        this.con = context;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }
    }
}
