package com.zendatec.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Softens a bitmap: it is scaled down and back up with bilinear filtering, which blurs its edges.
 */
public final class BlurBuilder {
    private static final float BITMAP_SCALE = 0.25f;

    private BlurBuilder() {
    }

    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        return Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
    }
}
