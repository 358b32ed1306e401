/*
 * Draws a circular magnifier over a bitmap, centred on a pointer position that callers push in.
 * Updatepointer stores the pointer, UpdateZoomConfiguration stores the image scale and offset, and
 * SetLensVisibility toggles drawing; each of these invalidates the view. onDraw reads that shared
 * state and passes the pointer, divided by the image scale, to LensOperation. LensOperation clips
 * to a circle, then builds a fresh scale-and-translate matrix so that the pointed-at bitmap pixel
 * lands at the circle's centre. It then strokes the lens rim and an inner pointer ring.
 */
package com.zendatec.ui.cutout.optimized;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zendatec.utils.InterfaceAction;

public final class LensView extends View {
    public static final Companion Companion = new Companion();
    public static final float DefaultImageScale = 1.0F;
    public static final String TAG = "LensView";
    public InterfaceAction callback;
    private final Paint bitmappaint;
    /**
     * Offset subtracted from the pointer before magnifying, already divided by the image scale; it
     * defaults to (20, 304).
     */
    private float ImageCoordinateX;
    private float ImageCoordinateY;
    private float ImageScale;
    private boolean IsShowView;
    private Path mPath;
    private Paint mPaint;
    private float rate;
    private Paint mPaintPointer;
    private Matrix LensImgmatrix;
    /**
     * Magnification factor for the bitmap inside the lens; it also sizes the inner pointer ring.
     */
    private float LensScale;
    private Bitmap lensbitmap;
    public Matrix mmatrix;
    private Paint borderPaint;
    /**
     * Pointer position in view coordinates, set by Updatepointer and divided by ImageScale in
     * onDraw.
     */
    private float mCurX;
    private float mCurY;
    private float mBvRadius;
    private int mBvOutlineWidth;
    private int mBvOutlineColor;

    public static final class Companion {
        private Companion() {
        }
    }

    public final void setImage(Bitmap bitmap) {
        this.lensbitmap = bitmap;
    }

    public final void SetInterface(InterfaceAction interfaceaction) {
        this.callback = interfaceaction;
    }

    /**
     * imagescale must be non-zero, since float division by zero gives infinite or NaN offsets. For
     * example, scale 2 and x 40 store an offset of 20, matching the pointer, which onDraw also
     * divides by 2.
     */
    public final void UpdateZoomConfiguration(float imagescale, float x, float y) {
        this.ImageScale = imagescale;
        this.ImageCoordinateX = x / imagescale;
        this.ImageCoordinateY = y / imagescale;
        this.invalidate();
    }

    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The save and restore pair undoes the clipPath from LensOperation, so the clip does not
        // persist past this draw.
        canvas.save();
        if (!this.IsShowView) {
            canvas.restore();
            return;
        }

        // Drawing needs API 26 or higher and a bitmap; with neither, nothing is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.lensbitmap != null) {
            // The path is cleared because LensOperation adds a circle to it on every draw; without
            // this, circles would pile up in mPath.
            this.mPath.reset();
            this.mPath.rewind();
            float scale = this.ImageScale;
            // With the default scale of 1, dividing would leave the pointer unchanged, so it is
            // passed through as is.
            if (this.ImageScale == DefaultImageScale) {
                LensOperation(this.mCurX, this.mCurY, canvas);
            } else {
                LensOperation(this.mCurX / scale, this.mCurY / scale, canvas);
            }
        }

        canvas.restore();
    }

    public final void testMatrixPostion() {
        float[] matrixvalue = new float[9];
        this.LensImgmatrix.getValues(matrixvalue);
        float MSCALE_X = matrixvalue[Matrix.MSCALE_X];
        float MTRANS_X = matrixvalue[Matrix.MTRANS_X];
        float MSCALE_Y = matrixvalue[Matrix.MSCALE_Y];
        float MTRANS_Y = matrixvalue[Matrix.MTRANS_Y];
        Log.i("LensView", "onDraw: matrixX " + MTRANS_X + " matrixY " + MTRANS_Y + " MSCALE_X " + MSCALE_X + " MSCALE_Y " + MSCALE_Y + " ");
    }

    // Clips to the lens circle and draws the bitmap magnified around the given point.
    public final void LensOperation(float curX, float curY, Canvas canvas) {
        float offsetX = 20.0F;

        // The lens centre sits at radius plus 20 on both axes, which is (220, 220) with the
        // default radius of 200, so the whole circle stays inside the view's top-left corner.
        float CentreAlignment = this.mBvRadius + offsetX;
        this.mPath.addCircle(CentreAlignment, CentreAlignment, this.mBvRadius, Path.Direction.CCW);
        canvas.clipPath(this.mPath);
        curX -= this.ImageCoordinateX;
        curY -= this.ImageCoordinateY;
        this.LensImgmatrix = new Matrix();
        this.LensImgmatrix.postScale(this.LensScale, this.LensScale);
        // This translation moves the scaled pointer onto the lens centre. With curX 80, scale 6
        // and centre 220, trans_x is -(480 - 220) = -260, so bitmap x 80 maps to 80 * 6 - 260 =
        // 220.
        float trans_x = -(curX * this.LensScale - CentreAlignment);
        float trans_y = -(curY * this.LensScale - CentreAlignment);
        this.LensImgmatrix.postTranslate(trans_x, trans_y);
        canvas.drawBitmap(this.lensbitmap, this.LensImgmatrix, this.bitmappaint);
        canvas.drawCircle(CentreAlignment, CentreAlignment, this.mBvRadius, this.mPaint);
        // With the default lens scale of 6, this ring has a radius of 120.
        float pointerRadius = this.LensScale * 20.0F;
        canvas.drawCircle(CentreAlignment, CentreAlignment, pointerRadius, this.mPaintPointer);
        // Logs the matrix built above on every draw.
        this.testMatrixPostion();
    }

    /**
     * Unlike setIsShowView, this method also invalidates, so the change shows on the next frame.
     */
    public final void SetLensVisibility(boolean lens) {
        this.IsShowView = lens;
        this.invalidate();
    }

    public final void Updatepointer(float x, float y) {
        this.mCurX = x;
        this.mCurY = y;
        this.invalidate();
    }

    public LensView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        // These defaults give a lens radius of 200, a lens scale of 6, and a rim stroke of 8
        // (twice the outline width).
        this.mBvRadius = 200.0F;
        this.borderPaint = new Paint();
        this.mBvOutlineWidth = 4;
        this.rate = 4.0F;
        this.mBvOutlineColor = Color.rgb(204, 220, 228);
        this.LensScale = 6.0F;
        this.ImageScale = DefaultImageScale;
        this.LensImgmatrix = new Matrix();
        this.bitmappaint = new Paint();
        this.IsShowView = true;
        this.ImageCoordinateX = 20.0F;
        this.ImageCoordinateY = 304.0F;
        // Uses a software layer, so clipPath and the bitmap drawing run on a software canvas.
        super.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStrokeWidth(40.0F);
        outlinePaint.setDither(true);
        outlinePaint.setColor(Color.BLACK);

        outlinePaint.setStrokeWidth(4.0F);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAlpha(200);
        this.borderPaint = outlinePaint;
        this.mPath = new Path();
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setColor(this.mBvOutlineColor);
        this.mPaint.setStrokeWidth((float)(this.mBvOutlineWidth * 2));
        this.mPaintPointer = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaintPointer.setStyle(Paint.Style.STROKE);
        this.mPaintPointer.setColor(this.mBvOutlineColor);
        this.mPaintPointer.setStrokeWidth(2.0F);
        this.mPath = new Path();
        this.bitmappaint.setAntiAlias(true);
        this.bitmappaint.setFilterBitmap(true);
        this.bitmappaint.setDither(true);
    }

    public final void setBorderPaint(Paint paint) {
        this.borderPaint = paint;
    }

    public final Paint getBorderPaint() {
        return this.borderPaint;
    }

    public final void setMatrix(Matrix matrix) {
        this.mmatrix = matrix;
    }

    public final Bitmap getLensbitmap() {
        return this.lensbitmap;
    }

    public final void setCallback(InterfaceAction interfaceAction) {
        this.callback = interfaceAction;
    }

    public final InterfaceAction getCallback() {
        return this.callback;
    }

    /**
     * Does not invalidate, so the change only shows when something else triggers a redraw.
     */
    public final void setIsShowView(boolean isShowView) {
        this.IsShowView = isShowView;
    }

    public final boolean getIsShowView() {
        return this.IsShowView;
    }

    public final void setLensbitmap(Bitmap bitmap) {
        this.lensbitmap = bitmap;
    }

    public final void setMmatrix(Matrix matrix) {
        this.mmatrix = matrix;
    }

    public final Matrix getMmatrix() {
        return this.mmatrix;
    }

    public final void setLensScale(float lensScale) {
        this.LensScale = lensScale;
    }

    public final float getLensScale() {
        return this.LensScale;
    }

    /**
     * LensOperation replaces this matrix on every draw, so a matrix set here lasts only until the
     * next draw.
     */
    public final void setLensImgmatrix(Matrix matrix) {
        this.LensImgmatrix = matrix;
    }

    public final Matrix getLensImgmatrix() {
        return this.LensImgmatrix;
    }

    /**
     * Does not invalidate, and unlike UpdateZoomConfiguration it leaves ImageCoordinateX and
     * ImageCoordinateY unscaled.
     */
    public final void setImageScale(float imageScale) {
        this.ImageScale = imageScale;
    }

    public final float getImageScale() {
        return this.ImageScale;
    }

    public final void setImageCoordinateX(float x) {
        this.ImageCoordinateX = x;
    }

    public final float getImageCoordinateX() {
        return this.ImageCoordinateX;
    }

    public final void setImageCoordinateY(float y) {
        this.ImageCoordinateY = y;
    }

    public final float getImageCoordinateY() {
        return this.ImageCoordinateY;
    }

    public final void setMCurX(float x) {
        this.mCurX = x;
    }

    public final float getMCurX() {
        return this.mCurX;
    }

    public final void setMCurY(float y) {
        this.mCurY = y;
    }

    public final float getMCurY() {
        return this.mCurY;
    }

    /**
     * This is the paint object used for the magnified bitmap, so changes to it affect the next
     * draw.
     */
    public final Paint getBitmappaint() {
        return this.bitmappaint;
    }
}
