/*
 * Converts between pixels and dp and reports the screen size in either unit. Width, height and
 * density come from the Resources.getSystem() display metrics, not from the stored Context.
 * GetScreenSizeInDp passes both pixel sizes through getDp, so it shares that method's truncation.
 */
package com.zendatec.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DisplayUtils {
    public static final String TAG = "DisplayUtils";
    public static final Companion Companion = new Companion(null);
    private Context con;


    /**
     * Example: 1080 by 2340 px at density 2.75 gives 392 by 850 dp, since getDp cuts 392.7 and
     * 850.9 down to whole numbers. The log line shows the pixel values, not the dp result.
     */
    public final Pair<Integer, Integer> GetScreenSizeInDp() {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        int widthPixels = system.getDisplayMetrics().widthPixels;
        Resources system2 = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system2, "Resources.getSystem()");
        int heightPixels = system2.getDisplayMetrics().heightPixels;
        Log.i(TAG, "GetDisplay: width " + widthPixels + " height " + heightPixels);
        return new Pair<>(getDp(widthPixels), getDp(heightPixels));
    }

    public final Pair<Integer, Integer> GetScreenSizeInPixel() {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        int widthPixels = system.getDisplayMetrics().widthPixels;
        Resources system2 = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system2, "Resources.getSystem()");
        int heightPixels = system2.getDisplayMetrics().heightPixels;
        Log.i(TAG, "GetDisplay: width " + widthPixels + " height " + heightPixels);
        return new Pair<>(widthPixels, heightPixels);
    }

    public DisplayUtils(Context con) {
        Intrinsics.checkNotNullParameter(con, "con");
        this.con = con;
    }

    public final Context getCon() {
        return this.con;
    }

    /**
     * Dividing by density truncates toward zero: 100 px at density 3.0 is 33.3, which returns 33.
     */
    public final int getDp(int px) {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        float density = system.getDisplayMetrics().density;
        return (int) (px / density);
    }

    /**
     * Multiplies, then truncates: 10 dp at density 2.75 is 27.5, which returns 27. getDp(27) then
     * gives 9, so a round trip can lose a unit.
     */
    public final int getPx(int dp) {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        return (int) (((float) dp) * system.getDisplayMetrics().density);
    }

    public final void setCon(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.con = context;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
