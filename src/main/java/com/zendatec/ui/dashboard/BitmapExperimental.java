/*
 * Builds outlined copies of bitmaps and loads bitmaps from files. AddStoke enlarges the canvas by
 * the stroke width on every side and paints a stretched copy of the source, recoloured solid white
 * wherever it has pixels. It then draws the original centred on top, so a white rim shows around
 * its opaque areas. GetBitmap decodes a file into an ARGB_8888 bitmap and returns null on any
 * exception, and getCacheBitmap applies it to the path from AppInfo.
 */
package com.zendatec.ui.dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;

import com.zendatec.core.AppInfo;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;

public final class BitmapExperimental {
    private Context con;

    public BitmapExperimental(Context con){
        Intrinsics.checkNotNullParameter(con, "con");
        this.con = con;
    }

    /**
     *  Draws a white, scaled-up silhouette of the bitmap behind it to form an outline.
     */
    public final Bitmap AddStoke(int bigStroke, final Bitmap originalBitmap) {

        Intrinsics.checkNotNullParameter(originalBitmap, "originalBitmap");
        int i = 2;
        // The output gains 2*bigStroke in each dimension, so a 100x50 source with bigStroke 5
        // gives 110x60; a stroke of 0 keeps the size and leaves no rim.
        final Bitmap bitmap = Bitmap.createBitmap(originalBitmap.getWidth() + bigStroke * i, originalBitmap.getHeight() + bigStroke * i, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // These factors stretch the source to fill the enlarged canvas; in the example they are
        // 110/100 = 1.1 and 60/50 = 1.2.
        float widthRatio = (float) (originalBitmap.getWidth() + bigStroke * i) / (float) originalBitmap.getWidth();
        float heightRatio = (float) (originalBitmap.getHeight() + bigStroke * i) / (float) originalBitmap.getHeight();
        Matrix transformationMatrix = new Matrix();
        transformationMatrix.setScale(widthRatio, heightRatio);
        canvas.drawBitmap(originalBitmap, transformationMatrix, null);
        // SRC_ATOP keeps the stretched copy's alpha but replaces its colour with white, which
        // turns it into a silhouette.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // Offsetting by bigStroke on both axes centres the original, so the white shows only in
        // the margin around it.
        canvas.drawBitmap(originalBitmap, bigStroke, bigStroke, null);
        return bitmap;

    }

    /**
     *  Reads the bitmap stored at the given path, or returns null on failure.
     */


    public final Bitmap GetBitmap(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        try {


            File f = new File(path);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap;
            // try-with-resources closes the stream even if decoding throws; decodeStream returns
            // null for data it cannot decode.
            try (FileInputStream stream = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }

    }

    public final Bitmap getCacheBitmap() {
        return GetBitmap(AppInfo.INSTANCE.getCutout_temp_path());
    }

    public final Context getCon() {
        return this.con;
    }

    public final void setCon(Context con) {
        Intrinsics.checkNotNullParameter(con, "<set-?>");
        this.con = con;
    }
}
