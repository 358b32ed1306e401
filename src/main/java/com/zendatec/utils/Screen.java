/*
 * Converts between pixels and dp using the system display density, truncating toward zero.
 */
package com.zendatec.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class Screen {

    public static final int PocoScreenHeight = 737;
    public static final int EmulatorScreenHeight = 683;
    public static final Screen INSTANCE = new Screen();

    private Screen() {
    }

    /**
     * With density 2.75, 100 px gives 36.36, truncated to 36; converting back, 36 dp gives 99 px,
     * so a round trip can lose pixels.
     */
    public final int getDp(int px) {
        Resources res = Resources.getSystem();
        DisplayMetrics metrics = res.getDisplayMetrics();
        return (int) (px / metrics.density);
    }

    public final int getPx(int dp) {
        Resources res = Resources.getSystem();
        DisplayMetrics metrics = res.getDisplayMetrics();
        return (int) (dp * metrics.density);
    }
}
