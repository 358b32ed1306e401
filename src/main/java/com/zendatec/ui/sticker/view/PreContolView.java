/*
 * Shows one sticker bitmap placed on screen by a Matrix and reports taps that land on it.
 * setBitmap has to run before touches, saving or drawing: it resets the matrix, derives scale
 * limits from the screen width and centres the scaled bitmap. onDraw, the hit test and Getsave
 * then map the bitmap's corners through that same matrix. In watermark mode onDraw outlines the
 * mapped shape and places a remove icon near its top-right corner. Getsave and restore move the
 * matrix and flags into and out of a SaveSticker.
 */
package com.zendatec.ui.sticker.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.zendatec.R;
import com.zendatec.model.SaveSticker;
import com.zendatec.utils.AiUtils;
import com.zendatec.utils.BitmapUtils;
import com.zendatec.utils.Screen;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreContolView extends AppCompatImageView {

    public static final String TAG = "PreContolView";
    /**
     * Holder object with no members, exposed only as this static field.
     */
    public static final Companion Companion = new Companion(null);
    private final Context con;
    /**
     * Multiplier for the remove icon's on-screen size; at 1.0 the icon rect matches the resized
     * icon bitmap exactly.
     */
    private final float BITMAP_SCALE = 1.0F;
    /**
     * Set by midPointToStartPoint when a second finger goes down, and replaced wholesale by
     * restore; drawing never reads it.
     */
    private PointF mid = new PointF();
    /**
     * Minimum pixel gap between two fingers for ACTION_POINTER_DOWN to count as the start of a
     * pinch.
     */
    private final float pointerLimitDis = 20.0F;

    private boolean isInSide;
    private boolean isInResize;

    private float lastX;
    private float lastY;
    /**
     * Finger spacing recorded at the pinch start.
     */
    private float oldDis;
    private boolean isHorizonMirror;

    private int stickerId;

    private Bitmap mBitmap;
    private Matrix matrix = new Matrix();
    private Paint localPaint;
    private OperationListener operationListener;

    /**
     * Screen rect of the remove icon, recomputed on every onDraw from the mapped top-right corner.
     */
    private Rect dst_delete;
    private Bitmap deleteBitmap;

    //屏幕的宽度/高度，单位px
    private int mScreenwidth;
    /**
     * Pixel sizes taken from display metrics once in init; the scale limits and the initial
     * placement use only the width.
     */
    private int mScreenHeight;
    private DisplayMetrics dm;
    /**
     * Icon size after BITMAP_SCALE, truncated to whole pixels, used to size dst_delete around its
     * anchor corner.
     */
    private int deleteBitmapWidth;
    private int deleteBitmapHeight;

    /**
     * Half the diagonal of the unscaled bitmap, e.g. a 300x400 bitmap gives 250.
     */
    private double halfDiagonalLength;

    private boolean isPointerDown;
    private boolean isInEdit = true;

    /**
     * Defaults that hold only until setBitmap replaces both through initBitmaps.
     */
    private float MIN_SCALE = 0.5F;
    private float MAX_SCALE = 1.2F;

    private float oringinWidth;
    private boolean Iswatermark;
    private boolean IsRemovebackground;
    private boolean IsVisible = true;

    /**
     * Returns the same array that onDraw refills with matrix values, so its contents reflect the
     * matrix as of the last draw.
     */
    public final float[] getArrayOfFloat() {
        return arrayOfFloat;
    }

    private final float[] arrayOfFloat = new float[9];

    public final Context getCon() {
        return con;
    }

    public final boolean getIsRemovebackground() {
        return IsRemovebackground;
    }

    public final boolean getIsVisible() {
        return IsVisible;
    }

    public final boolean getIswatermark() {
        return Iswatermark;
    }

    public final Bitmap getMBitmap() {
        return mBitmap;
    }

    /**
     * init runs only after con is stored, because it reads colours, resources and drawables
     * through it.
     */
    public PreContolView(Context con, AttributeSet attributeSet, int paramInt) {
        super(con, attributeSet, paramInt);
        Intrinsics.checkNotNullParameter(con, "con");

        this.con = con;
        this.init();
    }

    /**
     * Prepares everything onDraw needs apart from the sticker itself: the outline paint, the
     * screen size and the remove-icon bitmap.
     */
    private void init() {
        Log.d(TAG, "init() called");
        this.dst_delete = new Rect();
        this.localPaint = new Paint();
        Paint paint = this.localPaint;
        if (paint == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localPaint");
        }

        paint.setColor(ContextCompat.getColor(this.con, R.color.sticker_watermark_line_indicator));
        paint = this.localPaint;
        if (paint == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localPaint");
        }

        paint.setAntiAlias(true);
        paint = this.localPaint;
        if (paint == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localPaint");
        }

        paint.setDither(true);
        paint = this.localPaint;
        if (paint == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localPaint");
        }

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint = this.localPaint;
        if (paint == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localPaint");
        }

        paint.setStrokeWidth(4.0F);
        Resources resources = this.con.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "con.resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "con.resources.displayMetrics");
        this.dm = displayMetrics;

        DisplayMetrics metrics = this.dm;
        if (metrics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dm");
        }

        this.mScreenwidth = metrics.widthPixels;
        metrics = this.dm;
        if (metrics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dm");
        }

        this.mScreenHeight = metrics.heightPixels;
        // The icon drawable is turned into a bitmap, then resized to Screen.getPx(30) on both
        // sides, so it is square whatever the source shape.
        Drawable drawable = this.con.getDrawable(R.drawable.ic_sticker_watermark_remove);
        Intrinsics.checkNotNull(drawable);
        Intrinsics.checkNotNullExpressionValue(drawable, "ContextCompat.getDrawabl…icker_watermark_remove)!!");
        Bitmap bitmap = (new BitmapUtils(this.con)).ConvertDrawabletoBitmap(drawable);
        bitmap = (new AiUtils()).getResizedBitmap(bitmap, Screen.INSTANCE.getPx(30), Screen.INSTANCE.getPx(30));
        this.deleteBitmap = bitmap;


        if (deleteBitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deleteBitmap");
        }

        // BITMAP_SCALE is 1.0, so these are the resized icon's own dimensions.
        this.deleteBitmapWidth = (int) ((float) deleteBitmap.getWidth() * this.BITMAP_SCALE);
        if (deleteBitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deleteBitmap");
        }
        this.deleteBitmapHeight = (int) ((float) deleteBitmap.getHeight() * this.BITMAP_SCALE);
    }

    /**
     * Sets MIN_SCALE and MAX_SCALE from the bitmap's longer side against the screen width. For a
     * 1080 px screen and a 540x300 bitmap, MIN = 135/540 = 0.25 and MAX = 1080/540 = 2.0. A side
     * shorter than an eighth of the screen forces MIN to 1.0, and a side wider than the screen
     * forces MAX to 1.0.
     */
    private final void initBitmaps() {
        Log.d(TAG, "initBitmaps() called");
        if (mBitmap != null) {
            int bmpWidth = mBitmap.getWidth();
            int bmpHeight = mBitmap.getHeight();
            if (bmpWidth >= bmpHeight) {
                // mScreenwidth / 8 is integer division before the float conversion, so 1085 px
                // yields 135, not 135.625.
                MIN_SCALE = mScreenwidth / 8 * 1.0F / ((float) mBitmap.getWidth());
                if (mBitmap.getWidth() < mScreenwidth / 8) {
                    MIN_SCALE = 1.0F;
                }

                if (mBitmap.getWidth() <= mScreenwidth) {
                    MAX_SCALE = mScreenwidth * 1.0F / ((float) mBitmap.getWidth());
                } else {
                    MAX_SCALE = 1.0F;
                }
            } else {
                MIN_SCALE = mScreenwidth / 8 * 1.0F / ((float) mBitmap.getHeight());
                if (mBitmap.getHeight() < mScreenwidth / 8) {
                    MIN_SCALE = 1.0F;
                }

                if (mBitmap.getHeight() <= mScreenwidth) {
                    MAX_SCALE = mScreenwidth * 1.0F / ((float) mBitmap.getHeight());
                } else {
                    MAX_SCALE = 1.0F;
                }
            }
        }
    }

    /**
     * Hit-tests the first pointer against the bitmap's four corners after mapping them through the
     * matrix, so rotation and scale are honoured.
     */
    private final boolean isInBitmap(MotionEvent event) {
        Log.d(TAG, "isInBitmap() called with: event = [" + event + "]");
        float[] localPointF = new float[9];
        matrix.getValues(localPointF);
        // Affine mapping of a bitmap point (px, py): x = v[0]*px + v[1]*py + v[2], y = v[3]*px +
        // v[4]*py + v[5]; the perspective row is ignored. Points 1 to 4 are the corners (0,0),
        // (w,0), (0,h) and (w,h).
        float x1 = localPointF[0] * 0.0F + localPointF[1] * 0.0F + localPointF[2];
        float y1 = localPointF[3] * 0.0F + localPointF[4] * 0.0F + localPointF[5];
        float x2 = localPointF[0] * (float) mBitmap.getWidth() + localPointF[1] * 0.0F + localPointF[2];
        float y2 = localPointF[3] * (float) mBitmap.getWidth() + localPointF[4] * 0.0F + localPointF[5];
        float x3 = localPointF[0] * 0.0F + localPointF[1] * (float) mBitmap.getHeight() + localPointF[2];
        float y3 = localPointF[3] * 0.0F + localPointF[4] * (float) mBitmap.getHeight() + localPointF[5];
        float x4 = localPointF[0] * (float) mBitmap.getWidth() + localPointF[1] * (float) mBitmap.getHeight() + localPointF[2];
        float y4 = localPointF[3] * (float) mBitmap.getWidth() + localPointF[4] * (float) mBitmap.getHeight() + localPointF[5];

        // Corners are passed in walking order (top-left, top-right, bottom-right, bottom-left),
        // which pointInRect needs to pair neighbouring corners into edges.
        float[] xRange = new float[]{x1, x2, x4, x3};
        float[] yRange = new float[]{y1, y2, y4, y3};


        return this.pointInRect(xRange, yRange, event.getX(0), event.getY(0));
    }

    /**
     * Writes into point the midpoint of the mapped top-left and bottom-right corners, which is the
     * sticker's on-screen centre.
     */
    private final void midDiagonalPoint(PointF point) {
        Log.d(TAG, "midDiagonalPoint() called with: point = [" + point + "]");
        float[] localFloats = new float[9];
        this.matrix.getValues(localFloats);
        float x1 = localFloats[0] * 0.0F + localFloats[1] * 0.0F + localFloats[2];
        float y1 = localFloats[3] * 0.0F + localFloats[4] * 0.0F + localFloats[5];
        float x4 = localFloats[0] * (float) this.mBitmap.getWidth() + localFloats[1] * (float) this.mBitmap.getHeight() + localFloats[2];
        float y4 = localFloats[3] * (float) this.mBitmap.getWidth() + localFloats[4] * (float) this.mBitmap.getHeight() + localFloats[5];
        point.set((x1 + x4) / 2.0F, (y1 + y4) / 2.0F);
    }

    /**
     * Stores in mid the point halfway between the mapped top-left corner and the first finger.
     */
    private final void midPointToStartPoint(MotionEvent event) {
        Log.d(TAG, "midPointToStartPoint() called with: event = [" + event + "]");
        float[] localFloats = new float[9];
        this.matrix.getValues(localFloats);
        float x = localFloats[0] * 0.0F + localFloats[1] * 0.0F + localFloats[2];
        float y = localFloats[3] * 0.0F + localFloats[4] * 0.0F + localFloats[5];
        this.mid.set((x + event.getX(0)) / 2.0F, (y + event.getY(0)) / 2.0F);
    }

    /**
     * Splits the quad into four triangles, each made of one edge and the touch point, and sums
     * their areas by Heron's formula. Inside, the sum equals the area A*B; outside it is larger.
     * For a 100x100 square at the origin, (50,50) gives 4 x 2500 = 10000, a match, while (150,50)
     * gives 2500+2500+2500+7500 = 15000, a miss. A*B is the area only while the mapped shape stays
     * a rectangle.
     */
    private final boolean pointInRect(float[] xRange, float[] yRange, float x, float y) {
        Log.d(TAG, "pointInRect() called with: xRange = [" + xRange + "], yRange = [" + yRange + "], x = [" + x + "], y = [" + y + "]");
        double A = Math.hypot(xRange[0] - xRange[1], yRange[0] - yRange[1]);
        double B = Math.hypot(xRange[1] - xRange[2], yRange[1] - yRange[2]);
        double C = Math.hypot(xRange[3] - xRange[2], yRange[3] - yRange[2]);
        double D = Math.hypot(xRange[0] - xRange[3], yRange[0] - yRange[3]);
        double P1 = Math.hypot(x - xRange[0], y - yRange[0]);
        double P2 = Math.hypot(x - xRange[1], y - yRange[1]);
        double P3 = Math.hypot(x - xRange[2], y - yRange[2]);
        double P4 = Math.hypot(x - xRange[3], y - yRange[3]);
        double S1 = (A + P1 + P2) / 2.0D;
        double S2 = (B + P2 + P3) / 2.0D;
        double S3 = (C + P3 + P4) / 2.0D;
        double S4 = (D + P4 + P1) / 2.0D;
        double S = Math.sqrt(S1 * (S1 - A) * (S1 - P1) * (S1 - P2)) + Math.sqrt(S2 * (S2 - B) * (S2 - P2) * (S2 - P3)) + Math.sqrt(S3 * (S3 - C) * (S3 - P3) * (S3 - P4)) + Math.sqrt(S4 * (S4 - D) * (S4 - P4) * (S4 - P1));
        // The areas must match within 0.5 square pixels to count as inside.
        return Math.abs(A * B - S) < (double) 0.5F;
    }

    private final void setDiagonalLength() {

        if (mBitmap != null) {
            halfDiagonalLength = Math.hypot(mBitmap.getWidth(), mBitmap.getHeight()) / 2;

        }

        Log.d(TAG, "setDiagonalLength() called  " + halfDiagonalLength);

    }


    /**
     * Distance between pointers 0 and 1, only when exactly two are down; any other count returns
     * 0, so a third finger never passes the pinch threshold.
     */
    private final float spacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            return (float) Math.sqrt((double) (dx * dx + dy * dy));
        } else {
            return 0.0F;
        }
    }


    /**
     * Draws nothing while hidden and never calls the superclass, so only mBitmap through the
     * matrix ever appears, never the ImageView's own drawable.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Log.d(TAG, "onDraw() called with: canvas = [" + canvas + "]");
        if (!IsVisible) {
            return;
        }
        if (mBitmap != null) {
            matrix.getValues(arrayOfFloat);
            float x1 = arrayOfFloat[0] * 0.0F + arrayOfFloat[1] * 0.0F + arrayOfFloat[2];
            float y1 = arrayOfFloat[3] * 0.0F + arrayOfFloat[4] * 0.0F + arrayOfFloat[5];
            float x2 = arrayOfFloat[0] * (float) mBitmap.getWidth() + arrayOfFloat[1] * 0.0F + arrayOfFloat[2];
            float y2 = arrayOfFloat[3] * (float) mBitmap.getWidth() + arrayOfFloat[4] * 0.0F + arrayOfFloat[5];
            float x3 = arrayOfFloat[0] * 0.0F + arrayOfFloat[1] * (float) mBitmap.getHeight() + arrayOfFloat[2];
            float y3 = arrayOfFloat[3] * 0.0F + arrayOfFloat[4] * (float) mBitmap.getHeight() + arrayOfFloat[5];
            float x4 = arrayOfFloat[0] * (float) mBitmap.getWidth() + arrayOfFloat[1] * (float) mBitmap.getHeight() + arrayOfFloat[2];
            float y4 = arrayOfFloat[3] * (float) mBitmap.getWidth() + arrayOfFloat[4] * (float) mBitmap.getHeight() + arrayOfFloat[5];

            // save/restore bracket the drawing, although nothing in between changes the canvas
            // state itself.
            canvas.save();

            // Drawn first in every mode, so the sticker shows whatever the flags say.
            canvas.drawBitmap(mBitmap, matrix, null);

            Rect deleteRect = dst_delete;
            if (deleteRect == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dst_delete");

            }

            // Centres the icon rect on the mapped top-right corner. With x2 = 800 and a 90 px
            // icon, left = 755 and right = 845.
            deleteRect.left = (int) (x2 - deleteBitmapWidth / 2);
            deleteRect = dst_delete;
            if (deleteRect == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dst_delete");

            }

            deleteRect.right = (int) (deleteBitmapWidth / 2 + x2);
            deleteRect = dst_delete;
            if (deleteRect == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dst_delete");

            }

            deleteRect.top = (int) (y2 - deleteBitmapHeight / 2);
            deleteRect = dst_delete;
            if (deleteRect == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dst_delete");

            }

            deleteRect.bottom = (int) (deleteBitmapHeight / 2 + y2);
            // Watermark mode: outlines all four mapped edges, shows the remove icon, then draws
            // the bitmap again on top.
            if (Iswatermark) {

                Paint linePaint = localPaint;

                if (linePaint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("localPaint");

                }

                canvas.drawLine(x1, y1, x2, y2, linePaint);

                linePaint = localPaint;

                if (linePaint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("localPaint");

                }

                canvas.drawLine(x2, y2, x4, y4, linePaint);

                linePaint = localPaint;

                if (linePaint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("localPaint");

                }

                canvas.drawLine(x3, y3, x4, y4, linePaint);

                linePaint = localPaint;

                if (linePaint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("localPaint");

                }

                canvas.drawLine(x3, y3, x1, y1, linePaint);


                if (dst_delete == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dst_delete");

                }
                deleteRect = dst_delete;

                if (deleteRect == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dst_delete");

                }

                // Shifts the icon rect left by a full icon width, so in the example above it
                // becomes 665 to 755 and ends at the corner instead of straddling it.
                deleteRect.right = (int) ((double) deleteRect.right - (double) deleteBitmapWidth);
                deleteRect = dst_delete;
                if (deleteRect == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dst_delete");

                }

                deleteRect.left = (int) ((double) deleteRect.left - (double) deleteBitmapWidth);


                if (deleteBitmap == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deleteBitmap");

                }
                Bitmap removeBitmap = deleteBitmap;

                deleteRect = dst_delete;
                if (deleteRect == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dst_delete");

                }
                canvas.drawBitmap(removeBitmap, null, deleteRect, null);

                // Drawing the sticker again after the outline and icon puts its opaque pixels over
                // the inner half of the lines and over any part of the icon that overlaps it.
                canvas.drawBitmap(mBitmap, matrix, null);
            } else {
                // Outside watermark mode this draws the bitmap a second time over itself, which
                // deepens any partly transparent pixels.
                if (IsRemovebackground) {
                    canvas.drawBitmap(mBitmap, matrix, null);
                }

            }

            canvas.restore();


        }
    }

    /**
     * The gesture is claimed only when the first finger lands inside the sticker; after that,
     * every later event returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Intrinsics.checkNotNullParameter(event, "event");
        Log.d(TAG, "onTouchEvent() called with: event = [" + event + "]");

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (isInBitmap(event)) {
                    isInSide = true;
                    lastX = event.getX(0);
                    lastY = event.getY(0);

                    Log.i(TAG, "onTouchEvent: isinside");
                    // The listener is used without a null check, so setOperationListener must be
                    // called before a touch can land inside.
                    operationListener.onClick(this);

                    return true;
                }
                // Returning false on ACTION_DOWN means Android sends no further events of this
                // gesture here, letting views beneath handle it.
                return false;

            }
            // Finger lifted or gesture cancelled: every drag, resize and pinch flag goes back to
            // false.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isInSide = false; // 手指抬起后true=>false
                isInResize = false;
                isPointerDown = false;
                break;
            // A second finger starts a pinch only if the fingers are over 20 px apart; either way
            // it ends single-finger dragging.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (spacing(event) > pointerLimitDis) {
                    oldDis = spacing(event);
                    isPointerDown = true;
                    midPointToStartPoint(event);
                } else {
                    isPointerDown = false;
                }
                isInSide = false;
                isInResize = false;
                break;
            // Other actions, ACTION_MOVE included, change no state here but are still consumed.
            default:

                break;
        }
        return true;
    }


    /**
     * Returns the live matrix, so changes a caller makes to it move the sticker at the next
     * redraw.
     */
    public final Matrix getMatrix$app_clientRelease() {
        return matrix;
    }

    /**
     * Restores placement from a save: the matrix values, the id into stickerId, mid and the mirror
     * flag. The bitmap and scale limits are left untouched, and nothing is redrawn here.
     */
    public final void restore(SaveSticker restore) {
        Intrinsics.checkNotNullParameter(restore, "restore");
        Log.d(TAG, "restore() called with: restore = [" + restore + "]");
        this.stickerId = restore.getStickerId();
        this.matrix.setValues(restore.getMaterix());
        this.mid = restore.getMid();
        this.isHorizonMirror = restore.getIshorizonmirror();
    }

    /**
     * Packs the bitmap, a snapshot of the matrix values, the view id, the current on-screen centre
     * and the mirror flag, with both trailing flags fixed to false.
     */
    public final SaveSticker Getsave() {
        Log.d(TAG, "Getsave() called");
        float[] values = new float[9];
        matrix.getValues(values);
        PointF midPoint = new PointF();
        midDiagonalPoint(midPoint);
        return new SaveSticker(mBitmap, values, getId(), midPoint, isHorizonMirror, false, false);
    }

    /**
     * Resets the matrix, then scales about the bitmap centre by the midpoint of the scale limits.
     * For a 1080 px screen and a 540x300 bitmap that is (0.25 + 2.0) / 2 = 1.125, after which the
     * centre (270,150) is moved to (540,540).
     */
    public final void setBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Log.d(TAG, "setBitmap() called with: bitmap = [" + bitmap.getHeight() + "]");
        this.matrix.reset();
        this.mBitmap = bitmap;
        this.setDiagonalLength();
        this.initBitmaps();
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        oringinWidth = width;
        float scale = (MIN_SCALE + MAX_SCALE) / (float) 2;
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        matrix.postScale(scale, scale, halfWidth, halfHeight);
        // Both offsets use the screen width, so the sticker is centred horizontally and placed
        // half a screen-width down, not at mid-height.
        matrix.postTranslate(mScreenwidth / 2 - halfWidth, mScreenwidth / 2 - halfHeight);
        invalidate();
    }

    /**
     * Stores the flag and redraws; the drawing code shown does not read it.
     */
    public final void setInEdit(boolean inEdit) {
        this.isInEdit = inEdit;
        this.invalidate();
    }

    /**
     * Takes effect only on the next redraw; this setter, like setIsVisible and setIswatermark,
     * does not invalidate.
     */
    public final void setIsRemovebackground(boolean removeBackground) {
        IsRemovebackground = removeBackground;
    }

    public final void setIsVisible(boolean visible) {
        IsVisible = visible;
    }

    public final void setIswatermark(boolean watermark) {
        Iswatermark = watermark;
    }

    public final void setOperationListener(OperationListener listener) {
        Intrinsics.checkNotNullParameter(listener, "operationListener");
        this.operationListener = listener;
    }

    /**
     * Same as setIsVisible, but also asks for a redraw so the change shows at once.
     */
    public final void setVisible(boolean visible) {
        this.IsVisible = visible;
        this.invalidate();
    }

    /**
     * Sets the view's own id, which Getsave copies into the SaveSticker.
     */
    public final void setid(int id) {
        this.setId(id);
    }

    /**
     * Swaps the bitmap without resetting the matrix or recomputing the scale limits or the half
     * diagonal, unlike setBitmap.
     */
    public final void setMBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * Replaces the matrix object itself, so any matrix a caller fetched earlier no longer moves
     * the sticker.
     */
    public final void setMatrix$app_clientRelease(Matrix newMatrix) {
        Intrinsics.checkNotNullParameter(newMatrix, "<set-?>");
        matrix = newMatrix;
    }

    /**
     * Receives this view whenever a gesture starts inside the sticker.
     */
    public interface OperationListener {
        void onClick(PreContolView Sticker);

    }


    /**
     * Each mask bit picks a default: bit 2 replaces attrs with null and bit 4 replaces
     * defStyleAttr with 0.
     */
    public PreContolView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
