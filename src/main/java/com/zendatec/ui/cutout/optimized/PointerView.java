/*
 * Draws a brush pointer that floats a fixed offset above the finger and reports single-finger
 * drags to a callback as live path events. Multi-finger touches are passed on whole as sharing
 * events and turn on a zoom readout box. onTouchEvent sets centerx/centery to the finger position
 * minus offset, and onDraw reads them to draw a ring, a plus or minus mark, a small dot under the
 * finger and, if enabled, the zoom box. onMeasure must run before the box is shown, because it
 * sets viewHeight and calls DefineZoomheight to place the box. Set the callback before any touch
 * arrives, as onTouchEvent calls it directly.
 */
package com.zendatec.ui.cutout.optimized;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.zendatec.R;
import com.zendatec.ui.cutout.machinelearning.ImageUtils;
import com.zendatec.utils.BitmapUtils;
import com.zendatec.utils.InterfaceAction;

/**
 * Touch overlay that keeps the pointer position, the brush geometry and the zoom box layout as
 * mutable state shared between touch handling and drawing.
 */
public final class PointerView extends View {
    public static final String TAG = "PointerView";
    /**
     * Receives every touch result as an event code from the constants below, followed by that
     * event's payload.
     */
    public InterfaceAction callback;
    private int viewWidth;
    private int viewHeight;
    /**
     * Scratch ends for the mark strokes in onDraw; they hold the horizontal ends first, then the
     * vertical ends.
     */
    private float Indicatorstart;
    private float IndicatorEnd;
    /**
     * Last pointer position, written on down and on move.
     */
    private float pathX;
    private float pathY;
    private Paint pathPaint;
    /**
     * Event codes passed first to callback.OnAction: EventSharing carries the multi-finger
     * MotionEvent, EventSharing_Lens and sent_livepath carry pointer x and y, sent_livepath_start
     * carries the stored start point, and sent_livepath_completed carries nothing.
     */
    public static final int EventSharing = -8045;
    public static final int EventSharing_Lens = -8046;
    public static final int Display_Pointer = -8101;
    public static final int Display_zoom = -8102;
    public static final int sent_livepath = -8103;
    public static final int sent_livepath_completed = -8104;
    public static final int sent_livepath_start = -8105;
    public static final Companion Companion = new Companion();
    /**
     * True after ACTION_UP and false again on down or move; this class only exposes it through its
     * getter.
     */
    private boolean Indicator_onActionUp;
    /**
     * Placeholder pointer position until onMeasure moves the pointer to the view centre.
     */
    private float centerx = 100;
    private float centery = 100;
    /**
     * Vertical gap in pixels between the finger and the pointer centre; the default matches
     * Default_offset_size.
     */
    private float offset = 200;
    /**
     * Pending start point recorded on down, only while ZoomStatusPoint_Completed is true; the
     * first move sends it and sets it to null.
     */
    private Pair<Float, Float> touchStartPoint_History;
    private boolean ZoomStatusPoint_Completed = true;
    private Paint smallPointerIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * smallRadious sizes the finger dot; bigRadious is half the brush size, 52 / 2 = 26, matching
     * Default_brush_size.
     */
    private float smallRadious = 20f;
    private float bigRadious = 52 / 2f;
    private Bitmap zoom;
    /**
     * Text shown in the zoom box, set by UpdateZoomScale.
     */
    private String CurrentZoomStatusIndicator = "0.0x";
    /**
     * Chooses the mark inside the ring: a plus when true, a minus when false.
     */
    private boolean isAdd = true;
    private Paint Indicatorpaint = new Paint();

    /**
     * Zoom box, icon and text coordinates, all computed by DefineZoomheight from viewHeight and
     * the icon size.
     */
    private float zoomBoxLeft;
    private float zoomBoxTop;
    private float zoomBoxRight;
    private float zoomBoxBottom;
    private float zoomX;
    private float zoomY;
    private float zoomBoxTextX;
    private float zoomBoxTextY;
    /**
     * Turned on by any multi-finger touch; this class never turns it off itself.
     */
    private boolean IsShowZoomInfo = false;
    public Paint HightlightBox;
    public Paint HightlightIcon;
    public Paint HightlightText;
    /**
     * Loads a drawable, converts it to a bitmap and scales it to 80 by 80 pixels, or returns null
     * if either step yields nothing. With the 100-pixel box in DefineZoomheight, that size places
     * the icon (100 - 80) / 2 = 10 pixels below the box top.
     */
    public final Bitmap GetIconBitmap(int resId) {
        Drawable drawable = getContext().getDrawable(resId);
        if (drawable != null) {
            Context context = getContext();
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            Bitmap bitmap = bitmapUtils.ConvertDrawabletoBitmap(drawable);
            if (bitmap != null) {
                return ImageUtils.tfResizeBilinear(bitmap, 80, 80);
            }
        }
        return null;
    }
    public static final float Default_brush_size = 52f;
    public static final float Default_offset_size = 200f;

    /**
     * Builds all paints, loads the zoom icon once and leaves positions to onMeasure.
     */
    public PointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint = new Paint();
        HightlightBox = new Paint();
        HightlightIcon = new Paint();
        HightlightText = new Paint();
        Indicatorpaint.setColor(Color.RED);
        Indicatorpaint.setStrokeWidth(4f);
        Indicatorpaint.setAntiAlias(true);
        Indicatorpaint.setStyle(Paint.Style.STROKE);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Replaces the Paint made above with a round-capped red stroke 52 pixels wide at alpha 50
        // of 255; onDraw does not use it, and it is kept for getPathPaint and setPathPaint.
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setStrokeWidth(PointerView.Default_brush_size);
        paint1.setDither(true);
        paint1.setColor(Color.RED);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeJoin(Paint.Join.ROUND);
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setAlpha(50);
        pathPaint = paint1;

        // Translucent black fill, alpha 120 of 255, behind the zoom icon and text.
        HightlightBox.setColor(Color.BLACK);
        HightlightBox.setDither ( true );
        HightlightBox.setAntiAlias(true);

        HightlightBox.setAlpha ( 120 );

        HightlightIcon.setDither ( true );
        HightlightIcon.setAntiAlias(true);

        HightlightText.setColor(Color.WHITE);
        HightlightText.setDither ( true );
        HightlightText.setAntiAlias(true);
        // 42-pixel white text centred horizontally on zoomBoxTextX.
        HightlightText.setTextSize(42f);
        HightlightText.setTextAlign(Paint.Align.CENTER);
        HightlightText.setAlpha ( 200 );


        smallPointerIndicator.setStyle(Paint.Style.FILL);
        smallPointerIndicator.setDither(true);
        smallPointerIndicator.setColor(Color.RED);
        smallPointerIndicator.setAntiAlias(true);
        if (centerx == 0f && centery == 0f) {
            centerx = (getWidth() / 2);
            centery = (getHeight() / 2);
        }
        // Scaled once here, so later layout uses this bitmap's size until setZoom replaces it.
        zoom = GetIconBitmap(R.drawable.ic_cutout_zoom_option_one);
    }

    public final void SetInterface(InterfaceAction interfaceAction) {
        callback = interfaceAction;
    }


    /**
     * Unlike setIsShowZoomInfo, this also schedules a redraw.
     */
    public final void SetShowZoomInfo(boolean showZoomInfo) {
        IsShowZoomInfo = showZoomInfo;
        invalidate();
    }

    /**
     * Keeps two decimals, so 1.5f becomes "1.50x"; String.format uses the default locale, so the
     * decimal separator follows the device settings.
     */
    public final void UpdateZoomScale(float newZoom) {
        CurrentZoomStatusIndicator = String.format("%.2fx", newZoom);
        invalidate();
    }

    /**
     * Records the start point only when ZoomStatusPoint_Completed allows it, so a start left
     * pending is not replaced while that flag is false.
     */
    private final void touchStart(float x, float y) {
        Log.d(TAG, "touchStart() called with: x = [" + x + "], y = [" + y + "]");
        pathX = x;
        pathY = y;
        if (this.ZoomStatusPoint_Completed) {
            touchStartPoint_History = new Pair<>(x, y);
        }

    }

    /**
     * Anchors a 240 by 100 box 20 pixels in from the bottom-left corner. With viewHeight 1000 and
     * an 80-pixel icon: bottom 980, top 880, left 20, right 260, icon at (30, 890), text x = 30 +
     * 80 + 20 + 40 = 170.
     */
    public final void DefineZoomheight() {
        int height = zoom.getHeight();
        int width = zoom.getWidth();
        zoomBoxBottom = viewHeight - 20f;
        zoomBoxLeft = 20f;
        zoomBoxTop = zoomBoxBottom - 100f;
        zoomBoxRight = zoomBoxLeft + 240;
        zoomX = zoomBoxLeft + 10f;
        float y = zoomBoxTop;
        // Integer division centres the icon vertically in the 100px box
        zoomY = y + (100 - height) / 2;
        Paint.FontMetrics fontMetrics = HightlightText.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;
        zoomBoxTextX = zoomX + width + 20f + 40;

        // Baseline sits half a line height above the box bottom, less 10; for a font height of 50
        // that is 880 + 75 - 10 = 945.
        zoomBoxTextY = (zoomBoxTop + (100 - fontHeight / 2f)) - 10f;

        Log.i(TAG, "DefineZoomheight: Height " + fontHeight + " " + (100 - fontHeight / 2f) + "  " + zoomBoxTop + " " + zoomBoxTextY + " " + zoomY);
    }

    /**
     * Draw order is ring, mark, finger dot, then the zoom box, so the box is painted over the
     * pointer wherever they overlap.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            canvas.drawCircle(this.centerx, this.centery, bigRadious, Indicatorpaint);
        }
        // Both strokes are 20 pixels long, centred on the pointer, using the red 4-pixel ring
        // paint.
        if (isAdd) {
            Indicatorstart = (centerx - 10f);
            IndicatorEnd = (centerx + 10f);
            if (canvas != null) {
                canvas.drawLine(Indicatorstart, (centery), IndicatorEnd, (centery), Indicatorpaint);
            }
            Indicatorstart = (centery - 10f);
            IndicatorEnd = (centery + 10f);
            if (canvas != null) {
                canvas.drawLine((centerx), Indicatorstart, (centerx), IndicatorEnd, Indicatorpaint);
            }
        } else {
            Indicatorstart = (centerx - 10f);
            IndicatorEnd = (centerx + 10f);
            if (canvas != null) {
                canvas.drawLine(Indicatorstart, (centery), IndicatorEnd, (centery), Indicatorpaint);
            }
        }
        if (canvas != null) {
            // Adding offset back puts this dot under the finger, since centery was set to the
            // finger y minus offset.
            canvas.drawCircle(centerx, centery + offset, smallRadious, smallPointerIndicator);
        }
        // Reads geometry from the last DefineZoomheight call; until onMeasure runs these are all
        // zero.
        if (IsShowZoomInfo) {
            if (canvas != null) {
                canvas.drawRoundRect(zoomBoxLeft, zoomBoxTop, zoomBoxRight, zoomBoxBottom, 16f, 16f, HightlightBox);
            }
            if (canvas != null) {
                canvas.drawBitmap(zoom, zoomX, zoomY, HightlightIcon);
            }


            if (canvas != null) {
                canvas.drawText(CurrentZoomStatusIndicator, zoomBoxTextX, zoomBoxTextY, HightlightText);
            }
        }


    }

    public final void setPathPaint(Paint paint) {
        pathPaint = paint;
    }

    /**
     * The pointer itself moves only on the next touch, when centery is recomputed with the new
     * offset.
     */
    public final void setOffsetBrushChange(int brushSize) {
        offset = brushSize;
        invalidate();
    }

    /**
     * A brush size of 60 gives a ring radius of 30; the int is halved in float, so odd sizes keep
     * the half.
     */
    public final void setPointerBrushSizeChange(int brushSize) {
        bigRadious = brushSize / 2f;
        invalidate();
    }


    /**
     * Takes the spec sizes, not the final measured size, and recentres the pointer on every
     * measure pass, so a relayout moves the pointer back to the middle and places the zoom box
     * again.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, "onMeasure() called with: widthMeasureSpec = " + widthMeasureSpec + ", heightMeasureSpec = " + heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        centerx = (viewWidth / 2);
        centery = (viewHeight / 2);
        DefineZoomheight();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // With two or more fingers the whole event goes to the callback, the pointer position is
        // left unchanged, and false is returned.
        if (event.getPointerCount() > 1) {
            SetShowZoomInfo(true);
            callback.OnAction(EventSharing, event);

            return false;

        }

        // The pointer is drawn offset pixels above the finger
        centerx = event.getX();
        // A finger at (300, 800) with offset 200 puts the pointer at (300, 600).
        centery = event.getY() - offset;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                pathX = centerx;
                pathY = centery;
                touchStart(pathX, pathY);
                Indicator_onActionUp = false;
                break;

            // The stored start point is sent once as
            // sent_livepath_start on the first move and then cleared. A tap with no movement
            // therefore reports only sent_livepath_completed.
            case MotionEvent.ACTION_MOVE:
                Indicator_onActionUp = false;
                if (touchStartPoint_History != null) {

                    // The start point is pointer coordinates from ACTION_DOWN, already shifted by
                    // offset, not the finger position.
                    callback.OnAction(sent_livepath_start, touchStartPoint_History.first, touchStartPoint_History.second);
                    touchStartPoint_History = null;
                    Log.i(TAG, "touchMove_1294: Points added to the Path Added");

                }
                pathX = centerx;
                pathY = centery;
                invalidate();
                // Each move sends the same point twice, first as EventSharing_Lens and then as
                // sent_livepath.
                callback.OnAction(PointerView.EventSharing_Lens, centerx, centery);
                callback.OnAction(PointerView.sent_livepath, centerx, centery);
                // Returns here because invalidate was already called above.
                return true;

            case MotionEvent.ACTION_UP:
                Indicator_onActionUp = true;
                callback.OnAction(sent_livepath_completed);
                break;

            // Other actions, such as cancel, send no callback and do not redraw, though centerx
            // and centery were already updated.
            default:
                return true;
        }
        // Redraws after down and up so the ring follows the finger immediately.
        invalidate();
        return true;
    }

    public final void setIsAdd(boolean option) {
        Log.d(TAG, "setIsAdd() called with: option = " + option);
        isAdd = option;
        invalidate();
    }

    public final Paint getPathPaint() {
        return pathPaint;
    }

    public final float getCenterx() {
        return centerx;
    }

    public final float getCentery() {
        return centery;
    }

    public final float getOffset() {
        return offset;
    }

    /**
     * Returns null once the first move has sent the start point.
     */
    public final Pair<Float, Float> getTouchStartPoint_History() {
        return touchStartPoint_History;
    }

    public final boolean getZoomStatusPoint_Completed() {
        return ZoomStatusPoint_Completed;
    }

    public final int getViewWidth() {
        return viewWidth;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final float getIndicatorstart() {
        return Indicatorstart;
    }

    public final float getIndicatorEnd() {
        return IndicatorEnd;
    }

    public final Paint getSmallPointerIndicator() {
        return smallPointerIndicator;
    }

    public final float getSmallRadious() {
        return smallRadious;
    }

    public final float getBigRadious() {
        return bigRadious;
    }

    public final Bitmap getZoom() {
        return zoom;
    }

    public final String getCurrentZoomStatusIndicator() {
        return CurrentZoomStatusIndicator;
    }

    public final boolean getIsShowZoomInfo() {
        return IsShowZoomInfo;
    }

    public final float getZoomBoxLeft() {
        return zoomBoxLeft;
    }

    public final float getZoomBoxTop() {
        return zoomBoxTop;
    }

    public final float getZoomBoxRight() {
        return zoomBoxRight;
    }

    public final float getZoomBoxBottom() {
        return zoomBoxBottom;
    }

    public final float getZoomX() {
        return zoomX;
    }

    public final float getZoomY() {
        return zoomY;
    }

    public final float getZoomBoxTextX() {
        return zoomBoxTextX;
    }

    public final float getZoomBoxTextY() {
        return zoomBoxTextY;
    }

    public final boolean getIndicator_onActionUp() {
        return Indicator_onActionUp;
    }

    public final Paint getHightlightBox() {
        return HightlightBox;
    }

    public final Paint getHightlightIcon() {
        return HightlightIcon;
    }

    public final Paint getHightlightText() {
        return HightlightText;
    }

    public final InterfaceAction getCallback() {
        return callback;
    }

    /**
     * Like the plain setters that follow, this only stores the value without invalidate(), so
     * changes appear at the next redraw.
     */
    public final void setCallback(InterfaceAction callback) {
        this.callback = callback;
    }

    public final void setCenterx(float centerx) {
        this.centerx = centerx;
    }

    public final void setCentery(float centery) {
        this.centery = centery;
    }

    public final void setTouchStartPoint_History(Pair<Float, Float> touchStartPoint_History) {
        this.touchStartPoint_History = touchStartPoint_History;
    }

    public final void setZoomStatusPoint_Completed(boolean completed) {
        ZoomStatusPoint_Completed = completed;
    }

    public final void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public final void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public final void setIndicatorstart(float start) {
        Indicatorstart = start;
    }

    public final void setIndicatorEnd(float end) {
        IndicatorEnd = end;
    }

    public final void setSmallPointerIndicator(Paint smallPointerIndicator) {
        this.smallPointerIndicator = smallPointerIndicator;
    }

    public final void setSmallRadious(float smallRadious) {
        this.smallRadious = smallRadious;
    }

    public final void setBigRadious(float bigRadious) {
        this.bigRadious = bigRadious;
    }

    /**
     * The box layout keeps the old icon size until the next onMeasure calls DefineZoomheight.
     */
    public final void setZoom(Bitmap zoom) {
        this.zoom = zoom;
    }

    public final void setCurrentZoomStatusIndicator(String indicator) {
        CurrentZoomStatusIndicator = indicator;
    }

    /**
     * Stores the flag without redrawing; SetShowZoomInfo is the variant that redraws.
     */
    public final void setIsShowZoomInfo(boolean showZoomInfo) {
        IsShowZoomInfo = showZoomInfo;
    }

    public final void setZoomBoxLeft(float zoomBoxLeft) {
        this.zoomBoxLeft = zoomBoxLeft;
    }

    public final void setZoomBoxTop(float zoomBoxTop) {
        this.zoomBoxTop = zoomBoxTop;
    }

    public final void setZoomBoxRight(float zoomBoxRight) {
        this.zoomBoxRight = zoomBoxRight;
    }

    public final void setZoomBoxBottom(float zoomBoxBottom) {
        this.zoomBoxBottom = zoomBoxBottom;
    }

    public final void setZoomX(float zoomX) {
        this.zoomX = zoomX;
    }

    public final void setZoomY(float zoomY) {
        this.zoomY = zoomY;
    }

    public final void setZoomBoxTextX(float zoomBoxTextX) {
        this.zoomBoxTextX = zoomBoxTextX;
    }

    public final void setZoomBoxTextY(float zoomBoxTextY) {
        this.zoomBoxTextY = zoomBoxTextY;
    }

    public final void setIndicator_onActionUp(boolean onActionUp) {
        Indicator_onActionUp = onActionUp;
    }


    public final void setHightlightBox(Paint paint) {
        HightlightBox = paint;
    }

    public final void setHightlightIcon(Paint paint) {
        HightlightIcon = paint;
    }

    public final void setHightlightText(Paint paint) {
        HightlightText = paint;
    }

    /**
     * Float form of setOffsetBrushChange without the redraw; the new offset is used from the next
     * touch event.
     */
    public final void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * Holds no members; its only instance is the static Companion field, created through the
     * private constructor.
     */
    public static final class Companion {
        private Companion() {
        }

    }
}
