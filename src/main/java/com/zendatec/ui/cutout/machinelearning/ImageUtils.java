package com.zendatec.ui.cutout.machinelearning;

import android.graphics.Bitmap;

/**
 * Bitmap resizing for the segmentation input.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** Scales the bitmap to width x height with bilinear filtering. */
    public static Bitmap tfResizeBilinear(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
