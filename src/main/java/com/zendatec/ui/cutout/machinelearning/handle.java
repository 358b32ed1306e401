/*
 * Segmenter contract: initialize prepares it from a Context, isInitialized reports that, segment
 * maps bitmaps.
 */
package com.zendatec.ui.cutout.machinelearning;

import android.content.Context;
import android.graphics.Bitmap;

public interface handle {
    public boolean initialize(Context context);

    public Bitmap segment(Bitmap bitmap);

    public int getInputSize();

    public boolean isInitialized();
}
