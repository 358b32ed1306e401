package com.zendatec.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.zendatec.model.AutoCutoutInput;
import com.zendatec.ui.cutout.machinelearning.HandleFile;

import g.d.e.a.a;

import j.e_2;
import j.h_2;
import j.s.b.l_2;
import j.s.c.j_2;
import j.y.f_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap sizing, masking and decoding helpers, plus the first-run copy of the cached asset file.
 */
public final class AiUtils {

    public static final String TAG = "AiUtils";
    public static final Companion Companion;
    static {
        Companion = new Companion(null);
        // fileName is the asset copied into the cache directory; after a successful copy it is
        // renamed to AfterfileName.
        AfterfileName = "tf.pb";
        fileName = "img_collection.zip";
    }

    /**
     * Fits the image inside boundary by clamping height first, then width, keeping the ratio with
     * integer division. Example: 1000x2000 in 800x600 gives 300x600.
     */
    public final h_2<Integer, Integer> CheckBestScreensize_heightfirst(h_2<Integer, Integer> imagesize, h_2<Integer, Integer> boundary) {
        /*y is height*/
        /*x is width*/
        j_2.e(imagesize, "imagesize");
        j_2.e(boundary, "boundary");
        int y;
        int x = imagesize.g.intValue();
        y = imagesize.h.intValue();
        int ab = boundary.g.intValue();
        int ab2 = boundary.h.intValue();
        int newX = x;
        int newY = y;
        if(y > ab2){
            newX = ab2 * x/y;
            newY = ab2;
        }

        if(newX > ab){
            // Recomputed from the original x and y, not from the first clamp.
            newY = y * ab/x;
            newX = ab;
        }
        return new h_2<Integer,Integer>(newX,newY);


    }

    /**
     * Clamps width first, then height. Example: 1000x2000 in 800x600 becomes 800x1600 after the
     * first step and 300x600 after the second.
     */
    public final h_2<Integer, Integer> CheckBestScreensize_widthfirst(h_2<Integer, Integer> imagesize, h_2<Integer, Integer> boundary) {
        /*y is height*/
        /*x is width*/
        j_2.e(imagesize, "imagesize");
        j_2.e(boundary, "boundary");
        int y;
        int x = imagesize.g.intValue();
        y = imagesize.h.intValue();
        int ab = boundary.g.intValue();
        int ab2 = boundary.h.intValue();
        int newX = x;
        int newY = y;
        if(x > ab){
            newY = ab * y/x;
            newX = ab;
        }
        if(newY > ab2){
            // Also recomputed from the original x and y.
            newX = x * ab2/y;
            newY = ab2;
        }
        return new h_2<>(newX, newY);
    }

    private static String AfterfileName;
    private static String fileName;



    /**
     * Returns the success entry when fileName is already cached or the copy succeeds. Otherwise it
     * returns the failure code paired with the copy's message.
     */
    public final h_2<Integer, String> CheckInitializationCompleted(Context con) {
        j_2.e(con, "con");

        boolean tree = new File(con.getCacheDir(), fileName).exists();
        if (!tree) {
            HandleFile handleFile = new HandleFile(con);
            h_2<Boolean, String> copytoCacheDirector = handleFile.CopytoCacheDirector(fileName);
            Boolean fee = copytoCacheDirector.g;
            final String message = copytoCacheDirector.h;
            if (fee) {
                new File(con.getCacheDir(), fileName).renameTo(new File(con.getCacheDir(), AfterfileName));
            }

            if (!fee) {
                int temp4 = CutoutTask.INSTANCE.getGetFileInitialization_Failed().g;
                h_2<Integer, String> cutoutTask = new h_2<Integer,String>(temp4,message);
                return cutoutTask;
            }

        }

        return CutoutTask.INSTANCE.getGetFileInitialization_Success();
    }





    /**
     * Picks a size from how much of the padded draw view the bitmap fills, as a percent. Example:
     * draw view 1000 wide minus 40 is 960, and 900 px gives widthScore 93.75.
     */
    public final Bitmap FixMinimumSizeBitmap(Bitmap result, final AutoCutoutInput input) {
        j_2.e(result, "result");
        j_2.e(input, "input");

        int result_width = result.getWidth();
        int result_height = result.getHeight();
        int default_width = input.getDrawview_width();
        int default_height = input.getDrawview_height();
        // Default_Padding comes off each side. A draw view of 40 px or less gives a zero or
        // negative divisor, so the scores become infinite or negative.
        default_width = default_width - 2*Default_Padding;
        default_height = default_height - 2*Default_Padding;

        float widthScore = (result_width / (float) default_width) * 100;
        float HeightScore = (result_height / (float) default_height) * 100;

        // rounds odd numbers down to the next even number
        l_2 removeNested = new l_2() {
            @Override
            public Object invoke(Object o) {
                int number = ((Number) o).intValue();
                int stand = 2;
                if (number % stand != 0) {
                    // For negative odd values this also moves down, for example -3 becomes -4.
                    number -= 1;
                }
                return number;
            }

        };

        int adject_width = ((Number) removeNested.invoke(result_width)).intValue();
        int adject_height = ((Number) removeNested.invoke(result_height)).intValue();

        // acc only feeds the log line below.
        h_2<Float, Float> acc = ratio(adject_width, adject_height);


        Log.i("AiUtils", "FixMinimumSizeBitmap_203: result_width - " + result_width + " \n result_height - " + result_height + " \n default_width - " + default_width + " \n default_height - " + default_height +
                " \n Adject_Width - " + adject_width+ " \n Adject_Height - " + adject_height+
                " \n Ratio first - " + acc.g+ " \n Ratio second - " + acc.h + " \n " );

        Log.i("AiUtils", "FixMinimumSizeBitmap_181: " + "widthScore - " + widthScore + " " + "HeightScore - " + HeightScore);


        int maxnumber = 75;
        // There are three cases. Above 90 on either axis, the bitmap is fitted into the padded
        // canvas. From over 75 up to 90 it is left unchanged. Otherwise it is scaled to 75% of the
        // smaller draw-view side.
        if ((widthScore > maxnumber) || (HeightScore > maxnumber)) {

            /*Image width rate is close to canvas if 75 < widthScore < 100.    */
            /*Image width rate is big or equal to canvas if widthScore >= 100.    */

            if (Math.max(widthScore, HeightScore) > 90) {
                Log.i("AiUtils", "FixMinimumSizeBitmap_383: type 1");
                int image_ratio = result_width / result_height;

                h_2<Integer, Integer> im2 = new h_2<>(result_width, result_height);
                h_2<Integer, Integer> ab = new h_2<>(default_width, default_height);

                h_2<Integer, Integer> firstCallResult = CheckBestScreensize_widthfirst(im2, ab);
                h_2<Integer, Integer> secondCallResult = CheckBestScreensize_heightfirst(im2, ab);
                /* TODO: result image should be less size than canvas *////

                int x = firstCallResult.g.intValue();
                int y = firstCallResult.h.intValue();

                int x2 = secondCallResult.g.intValue();
                int y2 = secondCallResult.h.intValue();
                int area_x_y = x * y;
                int area_2_y_2 = x2 * y2;

                h_2<Integer, Integer> best;

                // On equal areas the height-first fit wins.
                if (area_x_y > area_2_y_2) {
                    best = firstCallResult;
                } else {
                    best = secondCallResult;
                }
                int min_width = best.g.intValue();
                int min_height = best.h.intValue();

                // getResizedBitmap takes height before width.
                result = getResizedBitmap(result, min_height, min_width);
            } else {
                Log.i("AiUtils", "FixMinimumSizeBitmap_468: type 2 ");
            }

        } else {
            /* scale to 75% of the smaller canvas side, keeping the image ratio */
            Log.i("AiUtils", "FixMinimumSizeBitmap_473: " + "type - 3 ");
            int min_width = Math.min(input.getDrawview_width(), input.getDrawview_height());
            // Example: a draw view of 800x600 gives a longer side of 450, since the unpadded size
            // is used here.
            min_width = (int) ( min_width * 0.75);
            result = getResizedBitmapSameRatio(result,min_width);
        }
        return result;

    }

    public static final int Default_Padding = 20;


    public final h_2<Float, Float> showAnswer(float first, float second) {
        Log.i("AiUtils", "showAnswer_347: " + first + " " + second);
        h_2<Float, Float> box = new h_2<>(first, second);
        return box;

    }

    /**
     * Reduces the two sides by their gcd, larger value first. Example: 1920 and 1080 have gcd 120,
     * giving 16 and 9. If both are 0 the results are NaN.
     */
    public final h_2<Float, Float> ratio(float l , float b) {
        float gcdfloat = gcd(l, b);

        // larger value first
        if (l > b) {

        return showAnswer(l / gcdfloat, b / gcdfloat);

        }

        return showAnswer(b / gcdfloat, l / gcdfloat);

    }

    /**
     * Euclid's algorithm on floats; it is exact for whole-number inputs such as pixel sizes.
     */
    public final float gcd(float x, float y) {
        if (y == 0) {
            return x;
        }

        return gcd(y, x % y);

    }

    /**
     * Returns a new ARGB_8888 bitmap of the source's size. The source is drawn first and the mask
     * on top with the given PorterDuff mode, both stretched to the same bounds.
     */
    public final Bitmap GetCutmaskimage(Bitmap source, Bitmap maskbitmap, PorterDuff.Mode mode) {
        j_2.e(source, "source");
        j_2.e(maskbitmap, "maskbitmap");
        j_2.e(mode, "mode");
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap imageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas newcanvas = new Canvas(imageBitmap);
        e_2 tempBounds = a.K(() -> new Rect(0, 0, width, height));
        Paint imagePaint = new Paint();
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(mode));
        newcanvas.drawBitmap(source, null, (Rect) tempBounds.getValue(), imagePaint);
        newcanvas.save();
        newcanvas.drawBitmap(maskbitmap, null, (Rect) tempBounds.getValue(), maskPaint);
        newcanvas.save();
        j_2.d(imageBitmap, "imageBitmap");
        return imageBitmap;
    }


    /**
     * Decodes in two passes: bounds first, then a downsampled bitmap. An empty path returns null,
     * and BitmapFactory also returns null for an undecodable file.
     */
    public final Bitmap decodeBitmapType_2(String filePath, int reqWidth, int reqHeight) {
        j_2.e(filePath, "filePath");
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // Reads the file and captures the bounds of the image.
        BitmapFactory.Options checkOptions = new BitmapFactory.Options();
        checkOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, checkOptions);

        // Computes the sample size so that the image can be scaled.
        checkOptions.inSampleSize = calculateInSampleSize(checkOptions, reqWidth, reqHeight);
        // Decodes the full bitmap into memory.
        checkOptions.inJustDecodeBounds = false;
        Bitmap fullBitmap = BitmapFactory.decodeFile(filePath, checkOptions);
        return fullBitmap;
    }

    /**
     * Any Throwable, including IOException from opening the uri, is rethrown unchecked through
     * sneakyThrow.
     */
    public final Bitmap decodeBitmapType_2_media(Context con, Uri filePath, int reqWidth, int reqHeight) {
        try {
            j_2.e(con, "con");
            j_2.e(filePath, "filePath");

            BitmapFactory.Options p = new BitmapFactory.Options();
            p.inJustDecodeBounds = true;

            p.inSampleSize = calculateInSampleSize(p, reqWidth, reqHeight);
            // Decodes the full bitmap into memory.
            p.inJustDecodeBounds = false;

            Context applicationContext = con.getApplicationContext();
            j_2.d(applicationContext, "con.applicationContext");
            ContentResolver contentResolver = applicationContext.getContentResolver();
            try (InputStream inputStream = contentResolver.openInputStream(filePath)) {
                BufferedInputStream buffered = new BufferedInputStream(inputStream);
                return BitmapFactory.decodeStream(buffered, null, p);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    /**
     * True only for portrait images, where height exceeds width; an empty path returns false
     * without reading.
     */
    public final boolean checkAndReportDimen(String filePath) {
        j_2.e(filePath, "filePath");
        // Reads the file and captures the bounds of the image.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        BitmapFactory.Options checkOptions = new BitmapFactory.Options();
        checkOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, checkOptions);

        int originalWidth = checkOptions.outWidth;
        int originalHeight = checkOptions.outHeight;
        Log.i("AiUtils", "checkAndReportDimen_126: original image dimen: " + originalWidth + " x " + originalHeight);
        return originalHeight > originalWidth;

    }

    /**
     * Returns true when ImageLength exceeds ImageWidth. A missing tag counts as 0, so only a
     * present, larger length yields true.
     */
    public final boolean GetcheckandReportDimen_media(Context con, Uri uri) throws IOException {
        j_2.e(con, "con");
        j_2.e(uri, "uri");
        // Reads the image dimensions from the EXIF data.

        Context applicationContext = con.getApplicationContext();
        j_2.d(applicationContext, "con.applicationContext");
        ContentResolver contentResolver = applicationContext.getContentResolver();
        try (ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri, "r")) {
            FileDescriptor fileDescriptor = openFileDescriptor == null ? null : openFileDescriptor.getFileDescriptor();
            j_2.c(fileDescriptor);
            e.o.a.a aVar = new e.o.a.a(fileDescriptor);
            String j2 = aVar.j("ImageWidth");
            Integer r3;
            int intValue2 = (j2 == null || (r3 = f_2.o(j2)) == null) ? 0 : r3;

            String j3 = aVar.j("ImageLength");
            Integer r4;
            int intValue = (j3 == null || (r4 = f_2.o(j3)) == null) ? 0 : r4;

            return intValue > intValue2;
        }

    }

    /**
     * Largest power-of-two sample size keeping both halved sides at or above the request. Example:
     * 4000x3000 with a 1000x750 request gives 4. The requested sizes must be positive.
     */
    public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        j_2.e(options, "options");
        // Raw image dimensions
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public final String _LogBitmap(Bitmap bits) {
        j_2.e(bits, "bits");
        return " Width " + bits.getWidth() + " x Height " + bits.getHeight();
    }




    /**
     * Stretches to exactly bitmapWidth by bitmapHeight, so the aspect ratio changes unless the
     * targets share it.
     */
    public final Bitmap getResizedBitmap(Bitmap image, int bitmapHeight, int bitmapWidth) {
        j_2.e(image, "image");
        int width = image.getWidth();
        int height = image.getHeight();
        float scaleWidth = ((float) bitmapWidth) / ((float) width);
        float scaleHeight = ((float) bitmapHeight) / ((float) height);
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
        j_2.d(resizedBitmap, "Bitmap.createBitmap(imag\u2026h, height, matrix, false)");
        return resizedBitmap;
    }


    /**
     * The longer side becomes maxSize and the other keeps the ratio, truncated. Example: 1200x800
     * at 450 gives 450x300, and a square gets maxSize on both sides. An extreme ratio can truncate
     * a side to 0, which createScaledBitmap rejects.
     */
    public final Bitmap getResizedBitmapSameRatio(Bitmap image, int maxSize) {
        j_2.e(image, "image");
        Log.i("AiUtils", "getResizedBitmapSameRatio_611: " + _LogBitmap(image) + "  maxSize " + maxSize);
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / height;

        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }

        Bitmap bitmap = Bitmap.createScaledBitmap(
                image, width, height, true);
        j_2.d(bitmap, "Bitmap.createScaledBitma\u2026age, width, height, true)");
        return bitmap;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed; the
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * The setters change the shared static names, which affects every later
     * CheckInitializationCompleted call.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(j.s.c.f_2 f_2Var) {
            this();
        }

        public final String getAfterfileName() {
            return AiUtils.AfterfileName;
        }

        public final String getFileName() {
            return AiUtils.fileName;
        }

        public final void setAfterfileName(String s) {
            j_2.e(s, "<set-?>");
            AiUtils.AfterfileName = s;
        }

        public final void setFileName(String s) {
            j_2.e(s, "<set-?>");
            AiUtils.fileName = s;
        }
    }


}
