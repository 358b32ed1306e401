/*
 * Provides bitmap helpers for a cutout feature, plus a one-time setup check for a model file.
 * FixMinimumSizeBitmap scores a result bitmap against the drawing view minus Default_Padding on
 * each side and picks one of three cases. Images near or above that area are fitted with the two
 * CheckBestScreensize methods and scaled with getResizedBitmap; mid-sized ones are left unchanged;
 * small ones go through getResizedBitmapSameRatio. The decode methods read the bounds first, then
 * take a power-of-two sample size from calculateInSampleSize before the full decode.
 * CheckInitializationCompleted copies the zip named by fileName into the cache directory and
 * renames it to AfterfileName; both names are static and can be changed through Companion.
 */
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

import androidx.exifinterface.media.ExifInterface;

import com.zendatec.model.AutoCutoutInput;
import com.zendatec.ui.cutout.machinelearning.HandleFile;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public final class AiUtils {

    public static final String TAG = "AiUtils";
    /**
     * Companion only reads and writes the two static file names, so changing them affects every
     * later CheckInitializationCompleted call.
     */
    public static final Companion Companion;
    static {
        Companion = new Companion(null);
        AfterfileName = "tf.pb";
        fileName = "img_collection.zip";
    }

    /**
     * Fits a width×height pair inside a boundary of (width, height) while keeping the aspect
     * ratio, clamping height first and width second. For a 2000×1000 image in 1000×800: height
     * 1000 > 800 gives 1600×800; then width 1600 > 1000 gives 1000×500. Both steps use integer
     * division, so the results are truncated.
     */
    public final Pair<Integer, Integer> CheckBestScreensize_heightfirst(Pair<Integer, Integer> imagesize, Pair<Integer, Integer> boundary) {
        /*y is height*/
        /*x is width*/
        Intrinsics.checkNotNullParameter(imagesize, "imagesize");
        Intrinsics.checkNotNullParameter(boundary, "boundary");
        int y;
        int x = imagesize.getFirst().intValue();
        y = imagesize.getSecond().intValue();
        int ab = boundary.getFirst().intValue();
        int ab2 = boundary.getSecond().intValue();
        int newX = x;
        int newY = y;
        if(y > ab2){
            newX = ab2 * x/y;
            newY = ab2;
        }

        // Recomputes height from the original x and y, not the height-clamped value, so the result
        // stays at the original ratio.
        if(newX > ab){
            newY = y * ab/x;
            newX = ab;
        }
        return new Pair<Integer,Integer>(newX,newY);


    }

    /**
     * Mirrors the height-first version but clamps width first. For 2000×1000 in 1000×800: width
     * 2000 > 1000 gives 1000×500, and 500 ≤ 800 so the result stays. An image already inside the
     * boundary comes back unchanged.
     */
    public final Pair<Integer, Integer> CheckBestScreensize_widthfirst(Pair<Integer, Integer> imagesize, Pair<Integer, Integer> boundary) {
        /*y is height*/
        /*x is width*/
        Intrinsics.checkNotNullParameter(imagesize, "imagesize");
        Intrinsics.checkNotNullParameter(boundary, "boundary");
        int y;
        int x = imagesize.getFirst().intValue();
        y = imagesize.getSecond().intValue();
        int ab = boundary.getFirst().intValue();
        int ab2 = boundary.getSecond().intValue();
        int newX = x;
        int newY = y;
        if(x > ab){
            newY = ab * y/x;
            newX = ab;
        }
        if(newY > ab2){
            newX = x * ab2/y;
            newY = ab2;
        }
        return new Pair<>(newX, newY);
    }

    private static String AfterfileName;
    private static String fileName;



    /**
     * Returns the success pair when the cached zip already exists. Otherwise it copies the zip
     * through HandleFile. If the copy works, the file is renamed to AfterfileName and the success
     * pair is returned. If the copy fails, the result pairs the failure code with HandleFile's
     * message.
     */
    public final Pair<Integer, String> CheckInitializationCompleted(Context con) {
        Intrinsics.checkNotNullParameter(con, "con");

        boolean cached = new File(con.getCacheDir(), fileName).exists();
        if (!cached) {
            HandleFile handleFile = new HandleFile(con);
            Pair<Boolean, String> copytoCacheDirector = handleFile.CopytoCacheDirector(fileName);
            Boolean copied = copytoCacheDirector.getFirst();
            final String message = copytoCacheDirector.getSecond();
            if (copied) {
                // renameTo's boolean result is ignored, so the method reports success whether or
                // not the rename worked.
                new File(con.getCacheDir(), fileName).renameTo(new File(con.getCacheDir(), AfterfileName));
            }

            if (!copied) {
                int failedCode = CutoutTask.INSTANCE.getGetFileInitialization_Failed().getFirst();
                return new Pair<Integer,String>(failedCode,message);
            }

        }

        return CutoutTask.INSTANCE.getGetFileInitialization_Success();
    }





    /**
     * Resizes a cutout bitmap to fit the drawing view. The view size minus 2×Default_Padding (40
     * px) is the reference. Each score is the bitmap side as a percentage of that reference, so a
     * 1000 px wide bitmap against a 1080 px view scores 1000/1040×100 ≈ 96.
     */
    public final Bitmap FixMinimumSizeBitmap(Bitmap result, final AutoCutoutInput input) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(input, "input");

        int result_width = result.getWidth();
        int result_height = result.getHeight();
        int default_width = input.getDrawview_width();
        int default_height = input.getDrawview_height();
        default_width = default_width - 2*Default_Padding;
        default_height = default_height - 2*Default_Padding;

        float widthScore = (result_width / (float) default_width) * 100;
        float HeightScore = (result_height / (float) default_height) * 100;

        // rounds odd numbers down to the next even number
        Function1 roundDownToEven = new Function1() {
            @Override
            public Object invoke(Object o) {
                int number = ((Number) o).intValue();
                int stand = 2;
                if (number % stand != 0) {
                    number -= 1;
                }
                return number;
            }

        };

        // roundDownToEven lowers odd values by one: 1001 becomes 1000 and 1000 stays. These even
        // sizes only feed ratio and the log.
        int adject_width = ((Number) roundDownToEven.invoke(result_width)).intValue();
        int adject_height = ((Number) roundDownToEven.invoke(result_height)).intValue();

        // sideRatio only feeds the log line below.
        Pair<Float, Float> sideRatio = ratio(adject_width, adject_height);


        Log.i("AiUtils", "FixMinimumSizeBitmap_203: result_width - " + result_width + " \n result_height - " + result_height + " \n default_width - " + default_width + " \n default_height - " + default_height +
                " \n Adject_Width - " + adject_width+ " \n Adject_Height - " + adject_height+
                " \n Ratio first - " + sideRatio.getFirst()+ " \n Ratio second - " + sideRatio.getSecond() + " \n " );

        Log.i("AiUtils", "FixMinimumSizeBitmap_181: " + "widthScore - " + widthScore + " " + "HeightScore - " + HeightScore);


        int maxnumber = 75;
        // Three cases: a score above 90 (type 1) fits the bitmap into the reference; a highest
        // score between 75 and 90 (type 2) leaves it as it is; both scores at or below 75 (type 3)
        // scale it by its smaller view side.
        if ((widthScore > maxnumber) || (HeightScore > maxnumber)) {

            /*Image width rate is close to canvas if 75 < widthScore < 100.    */
            /*Image width rate is big or equal to canvas if widthScore >= 100.    */

            if (Math.max(widthScore, HeightScore) > 90) {
                Log.i("AiUtils", "FixMinimumSizeBitmap_383: type 1");
                int image_ratio = result_width / result_height;

                Pair<Integer, Integer> imageSize = new Pair<>(result_width, result_height);
                Pair<Integer, Integer> boundary = new Pair<>(default_width, default_height);

                // Both fits are computed and the one with the larger area wins. On equal areas,
                // the height-first result is used.
                Pair<Integer, Integer> firstCallResult = CheckBestScreensize_widthfirst(imageSize, boundary);
                Pair<Integer, Integer> secondCallResult = CheckBestScreensize_heightfirst(imageSize, boundary);
                /* TODO: result image should be less size than canvas *////

                int x = firstCallResult.getFirst().intValue();
                int y = firstCallResult.getSecond().intValue();

                int x2 = secondCallResult.getFirst().intValue();
                int y2 = secondCallResult.getSecond().intValue();
                int area_x_y = x * y;
                int area_2_y_2 = x2 * y2;

                Pair<Integer, Integer> best;

                if (area_x_y > area_2_y_2) {
                    best = firstCallResult;
                } else {
                    best = secondCallResult;
                }
                int min_width = best.getFirst().intValue();
                int min_height = best.getSecond().intValue();

                // getResizedBitmap takes height before width, which matches the order used here.
                result = getResizedBitmap(result, min_height, min_width);
            } else {
                Log.i("AiUtils", "FixMinimumSizeBitmap_468: type 2 ");
            }

        } else {
            /* scale to 75% of the smaller canvas side, keeping the image ratio */
            Log.i("AiUtils", "FixMinimumSizeBitmap_473: " + "type - 3 ");
            // Uses the raw view size, without padding. A 1080×1920 view gives min(1080,1920)×0.75
            // = 810, so the longer image side becomes 810.
            int min_width = Math.min(input.getDrawview_width(), input.getDrawview_height());
            min_width = (int) ( min_width * 0.75);
            result = getResizedBitmapSameRatio(result,min_width);
        }
        return result;

    }

    public static final int Default_Padding = 20;


    public final Pair<Float, Float> showAnswer(float first, float second) {
        Log.i("AiUtils", "showAnswer_347: " + first + " " + second);
        return new Pair<>(first, second);

    }

    /**
     * Reduces two sides to their smallest ratio, larger side first. ratio(1920, 1080): the gcd is
     * 120, so the result is (16, 9). The order of the arguments does not change the result.
     */
    public final Pair<Float, Float> ratio(float l , float b) {
        float gcdfloat = gcd(l, b);

        // larger value first
        if (l > b) {

        return showAnswer(l / gcdfloat, b / gcdfloat);

        }

        return showAnswer(b / gcdfloat, l / gcdfloat);

    }

    /**
     * Euclid's algorithm on floats, using % as the remainder: gcd(1920,1080) → (1080,840) →
     * (840,240) → (240,120) → (120,0) = 120. With y equal to 0 it returns x.
     */
    public final float gcd(float x, float y) {
        if (y == 0) {
            return x;
        }

        return gcd(y, x % y);

    }

    /**
     * Draws the source into a new ARGB_8888 bitmap of the same size, then draws the mask stretched
     * over the same bounds with the given Porter-Duff mode. With DST_IN, for example, only the
     * source pixels under opaque mask pixels are kept. The source bitmaps are left as they are.
     */
    public final Bitmap GetCutmaskimage(Bitmap source, Bitmap maskbitmap, PorterDuff.Mode mode) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(maskbitmap, "maskbitmap");
        Intrinsics.checkNotNullParameter(mode, "mode");
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap imageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas newcanvas = new Canvas(imageBitmap);
        // The bounds rectangle is built on first use and then reused for both draws, so the mask
        // is scaled to exactly the source size.
        Lazy tempBounds = LazyKt.lazy(() -> new Rect(0, 0, width, height));
        Paint imagePaint = new Paint();
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(mode));
        newcanvas.drawBitmap(source, null, (Rect) tempBounds.getValue(), imagePaint);
        newcanvas.save();
        newcanvas.drawBitmap(maskbitmap, null, (Rect) tempBounds.getValue(), maskPaint);
        newcanvas.save();
        Intrinsics.checkNotNullExpressionValue(imageBitmap, "imageBitmap");
        return imageBitmap;
    }


    /**
     * Returns null for an empty path. BitmapFactory reports bounds of -1 for an unreadable file;
     * the sample size then stays at 1 and the second decode returns null.
     */
    public final Bitmap decodeBitmapType_2(String filePath, int reqWidth, int reqHeight) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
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
        return BitmapFactory.decodeFile(filePath, checkOptions);
    }

    /**
     * Works like decodeBitmapType_2 but reads from a content Uri.
     */
    public final Bitmap decodeBitmapType_2_media(Context con, Uri filePath, int reqWidth, int reqHeight) {
        try {
            Intrinsics.checkNotNullParameter(con, "con");
            Intrinsics.checkNotNullParameter(filePath, "filePath");

            BitmapFactory.Options p = new BitmapFactory.Options();
            p.inJustDecodeBounds = true;
            // Opens a separate stream for the bounds pass, because decoding uses up the stream and
            // the full decode below needs one that starts from the beginning.
            try (InputStream boundsStream = con.getApplicationContext().getContentResolver().openInputStream(filePath)) {
                BitmapFactory.decodeStream(boundsStream, null, p);
            }

            p.inSampleSize = calculateInSampleSize(p, reqWidth, reqHeight);
            // Decodes the full bitmap into memory.
            p.inJustDecodeBounds = false;

            Context applicationContext = con.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "con.applicationContext");
            ContentResolver contentResolver = applicationContext.getContentResolver();
            try (InputStream inputStream = contentResolver.openInputStream(filePath)) {
                BufferedInputStream buffered = new BufferedInputStream(inputStream);
                return BitmapFactory.decodeStream(buffered, null, p);
            }
        } catch (Throwable thrown) {
            // Any exception, including a checked IOException from openInputStream, is rethrown
            // unchanged even though the method does not declare it.
            throw sneakyThrow(thrown);
        }

    }

    /**
     * Returns true only for portrait images whose height is greater than their width. Square
     * images, empty paths and unreadable files all return false; an unreadable file gives -1 for
     * both sides.
     */
    public final boolean checkAndReportDimen(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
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
     * Decides portrait orientation from the EXIF ImageWidth and ImageLength tags, not by decoding
     * pixels. A missing or non-numeric tag counts as 0, so a file without either tag returns
     * false.
     */
    public final boolean GetcheckandReportDimen_media(Context con, Uri uri) throws IOException {
        Intrinsics.checkNotNullParameter(con, "con");
        Intrinsics.checkNotNullParameter(uri, "uri");
        // Reads the image dimensions from the EXIF data.

        Context applicationContext = con.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "con.applicationContext");
        ContentResolver contentResolver = applicationContext.getContentResolver();
        try (ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri, "r")) {
            FileDescriptor fileDescriptor = openFileDescriptor == null ? null : openFileDescriptor.getFileDescriptor();
            // Throws NullPointerException if the resolver returns no descriptor for the Uri.
            Intrinsics.checkNotNull(fileDescriptor);
            ExifInterface exif = new ExifInterface(fileDescriptor);
            String widthText = exif.getAttribute("ImageWidth");
            Integer parsedWidth;
            int width = (widthText == null || (parsedWidth = StringsKt.toIntOrNull(widthText)) == null) ? 0 : parsedWidth;

            String lengthText = exif.getAttribute("ImageLength");
            Integer parsedLength;
            int length = (lengthText == null || (parsedLength = StringsKt.toIntOrNull(lengthText)) == null) ? 0 : parsedLength;

            return length > width;
        }

    }

    /**
     * Returns 1 when the image already fits the request. Otherwise it doubles while both halved
     * sides, divided by the current size, stay at or above the request. For a 4000×3000 image with
     * a 1000×1000 request: halves are 2000 and 1500; 1 passes and becomes 2; 1500/2 = 750 < 1000
     * stops, so it returns 2 and the decode is 2000×1500.
     */
    public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        Intrinsics.checkNotNullParameter(options, "options");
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
        Intrinsics.checkNotNullParameter(bits, "bits");
        return " Width " + bits.getWidth() + " x Height " + bits.getHeight();
    }




    /**
     * Height comes before width in the parameters. Each axis is scaled on its own, so the aspect
     * ratio changes when the two scale factors differ.
     */
    public final Bitmap getResizedBitmap(Bitmap image, int bitmapHeight, int bitmapWidth) {
        Intrinsics.checkNotNullParameter(image, "image");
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
        Intrinsics.checkNotNullExpressionValue(resizedBitmap, "Bitmap.createBitmap(imag\u2026h, height, matrix, false)");
        return resizedBitmap;
    }


    /**
     * Scales so that the longer side equals maxSize, keeping the ratio; this can enlarge the image
     * too. A 4000×3000 image with maxSize 810: ratio 1.333, so the result is 810×607. Square
     * images take the else branch and become maxSize×maxSize.
     */
    public final Bitmap getResizedBitmapSameRatio(Bitmap image, int maxSize) {
        Intrinsics.checkNotNullParameter(image, "image");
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
        Intrinsics.checkNotNullExpressionValue(bitmap, "Bitmap.createScaledBitma\u2026age, width, height, true)");
        return bitmap;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final String getAfterfileName() {
            return AiUtils.AfterfileName;
        }

        public final String getFileName() {
            return AiUtils.fileName;
        }

        public final void setAfterfileName(String s) {
            Intrinsics.checkNotNullParameter(s, "<set-?>");
            AiUtils.AfterfileName = s;
        }

        public final void setFileName(String s) {
            Intrinsics.checkNotNullParameter(s, "<set-?>");
            AiUtils.fileName = s;
        }
    }


}
