/*
 * Shows a cutout bitmap through a single Matrix (`mmatrix`), lets the user pan and pinch-zoom with
 * two fingers, and records strokes as paths in bitmap coordinates. Touch events enter through
 * UpdatePostion, which feeds the ScaleGestureDetector (zoom) and then ProcessPointers_Method_1 (a
 * clamped two-finger pan); both edit `mmatrix`. Strokes run as UpdateLivePathStart, then
 * UpdateLivePath, then UpdateLivePathCompleted. onDraw paints the growing path into the overlay
 * bitmap through `bitmapinfoCanvas` and draws the preview and the overlay with `mmatrix`.
 * onMeasure must set `viewWidth`/`viewHeight` before SetCutoutBitmap fits the image. Scale
 * changes, mode toggles and finished paths are reported through `callback`.
 */
package com.zendatec.ui.cutout.optimized

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import androidx.appcompat.widget.AppCompatImageView

import com.zendatec.model.CutoutLog
import com.zendatec.model.cutoutPointers
import com.zendatec.utils.InterfaceAction

import kotlin.math.abs
import kotlin.math.min
import kotlin.properties.Delegates

class CustomImageView : AppCompatImageView {
    companion object {
        const val TAG = "CustomImageView"
        /**
         * Most pixels the first pointer may move on each axis between down and up for the release
         * to count as a click; the limit is exclusive, so a move of 2 px passes and a move of 3 px
         * does not.
         */
        const val CLICK = 3
        const val DefaultImageScale = 1f

        /**
         * Action codes passed as the first argument of callback.OnAction: Add_path comes with a
         * CutoutLog, GetRenderImage comes alone, and ZoomScaleValue comes with the new scale.
         */
        const val Add_path = -103
        const val GetRenderImage = -104
        const val ZoomScaleValue = -90
    }

    /**
     * Id stored in each CutoutLog sent on completion; it is incremented only after a log is
     * actually sent.
     */
    var PathId = 0
    /**
     * While true, stroke start and update calls return at once and completion sends no log.
     */
    var isZoomState = false
    /**
     * Set when a stroke completes, so the log sent for the next stroke carries this time (0 for
     * the first stroke).
     */
    var creatingTime = 0L

    /**
     * Filled from the measure spec sizes in onMeasure and used for every fit, centering and
     * clamping calculation.
     */
    var viewWidth: Int = 0
    var viewHeight: Int = 0
    /**
     * Last measured size; onMeasure skips refitting when the new size matches it.
     */
    var oldMeasuredWidth: Int = 0
    var oldMeasuredHeight: Int = 0

    /**
     * Source image. While it is null, onDraw draws nothing of its own and UpdateDrawcanvas returns
     * early.
     */
    var cutoutpreview: Bitmap? = null
    /**
     * The one bitmap-to-view transform used by drawing, by the gestures and by the touch-to-bitmap
     * conversion. It is only ever scaled uniformly and translated, so MSCALE_X equals MSCALE_Y.
     */
    internal lateinit var mmatrix: Matrix
    private lateinit var bitmapPaint: Paint
    var Maskimage: Bitmap? = null
    var callback: InterfaceAction? = null

    var last: PointF = PointF()

    // Scale
    var CurrentScale: Float by
            Delegates.observable(1f, onChange = { _, oldValue, newValue ->
                if (oldValue != newValue) {
                    // Fires on every real change, including the intermediate value in onScale
                    // before clamping: at 5.5 with a factor of 1.2, listeners get 6.6 and then 6.
                    callback?.OnAction(ZoomScaleValue, newValue)
                }
            })

    /**
     * Bounds applied only in onScale. CurrentScale is kept separately from the matrix scale and
     * starts at DefaultImageScale, which is the condition for fitting to the screen.
     */
    var minScale = 0.25f
    var maxScale = 6f

    /**
     * Scratch array reused by fixTrans to read the matrix.
     */
    var m: FloatArray = FloatArray(9)

    var origWidth: Float = 0F
    var origHeight: Float = 0F

    var mfloat: FloatArray = FloatArray(9)

    /**
     * Last positions of both pointers. It is cleared on down and up, so the first two-pointer move
     * of a gesture only records positions.
     */
    var pointershistory: cutoutPointers? = null
    /**
     * Latest positions of pointers 0 and 1, written only on moves with exactly two pointers.
     */
    var Onecurr: PointF?= null
    var Twocurr: PointF?= null
    var ResetCenter = false
    var rightBorderFixed: PointF? = null

    /**
     * Holds the image size and borders and draws the border; onDraw passes it the current
     * translation and scale every frame.
     */
    var support = CutoutViewSupport()
    /**
     * Brush width in screen pixels; UpdateEraseZoomValue divides it by the zoom to get the width
     * in bitmap pixels.
     */
    var DefaultStokewidth = 52f

    //border
    var border_left_pluse = 0f
    /**
     * These values and border_left_pluse are the support borders pushed 20 px outward, set in
     * SetCutoutBitmap.
     */
    var border_right_pluse = 0f
    var border_top_pluse = 0f
    var border_bottom_pluse = 0f

    //for draw and live path update
    var stokeoutlinePaint: Paint = Paint()
    var rectPaint: Paint = Paint()

    /**
     * Latest position of the first pointer, set on every UpdatePostion call before it is read.
     */
    lateinit var curr: PointF
    /**
     * Start point of a stroke. The first UpdateLivePath call adds a line to it once and then
     * clears it; Setfilterstatus(true) also drops it.
     */
    var MovePoints: PointF? = null

    //for live preview
    var RecreatelivePath: Path = Path()

    //render image
    var Bitmapinfo: Bitmap? = null
    /**
     * Plain paint used to draw the overlay in non-add mode.
     */
    private val paintDst = Paint()

    var livepathPaint: Paint = Paint()
    /**
     * Toggling this while a preview is set asks the callback for GetRenderImage.
     */
    private var isAdd by Delegates.observable(true, onChange = { _, oldValue, newValue ->
        if (oldValue != newValue && cutoutpreview != null) {
            callback?.OnAction(GetRenderImage)
        }
    })

    /**
     * Previous stroke point in bitmap coordinates; UpdateLivePath uses it as the curve control
     * point.
     */
    var RecreatepathX = 0f
    var RecreatepathY = 0f
    /**
     * Starts with no bitmap; UpdateDrawcanvas binds it to `Bitmapinfo`, and onDraw paints the live
     * path through it.
     */
    var bitmapinfoCanvas: Canvas = Canvas()

    init {
        rectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = Color.RED
            strokeWidth = 2f
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
        stokeoutlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = Color.YELLOW
            strokeWidth = 8f
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
        // Transparent DST_IN stroke used to draw the live path into the render bitmap
        livepathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // This width is overwritten on every onDraw by UpdateEraseZoomValue, so it holds only
            // until the first frame.
            strokeWidth = DefaultStokewidth
            isDither = true
            color = Color.TRANSPARENT
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }

    /**
     * Property initializers and the init block run before this body, so `mScaleDetector` and the
     * paints exist before sharedConstructing assigns `mmatrix`.
     */
    constructor(context: Context) : super(context) {
        sharedConstructing(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        sharedConstructing(context)
    }

    /**
     * Creates `mmatrix` and sets the MATRIX scale type so ImageView draws its drawable with that
     * matrix. Every later `mmatrix` access depends on this running first.
     */
    private fun sharedConstructing(context: Context) {
        isClickable = true
        Log.d(TAG, "sharedConstructing() called with: context = ${context}")
        mmatrix = Matrix()
        bitmapPaint = Paint(Paint.DITHER_FLAG)
        imageMatrix = mmatrix
        scaleType = ScaleType.MATRIX
    }

    /**
     * Built during property initialization with the context already passed to super. It is fed
     * from UpdatePostion.
     */
    var mScaleDetector: ScaleGestureDetector? = ScaleGestureDetector(context, ScaleListener())

    /**
     * Reports pinch zoom. Each scale step is clamped to [minScale, maxScale] and applied to the
     * matrix around the first pointer's previous position.
     */
    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            Log.d(TAG, "onScaleBegin() called with: detector = ${detector}")
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            Log.d(TAG, "onScale() called with: detector = ${detector}")
            var mScaleFactor = detector.scaleFactor
            val origScale = CurrentScale
            CurrentScale *= mScaleFactor
            // The applied factor is recomputed so the matrix grows exactly as much as
            // CurrentScale: at 5 with a factor of 1.5 the result 7.5 is clamped to 6, and the
            // factor becomes 6 / 5 = 1.2.
            if (CurrentScale > maxScale) {
                CurrentScale = maxScale
                mScaleFactor = maxScale / origScale
            } else if (CurrentScale < minScale) {
                CurrentScale = minScale
                mScaleFactor = minScale / origScale
            }
            if (pointershistory != null)
                mmatrix.postScale(
                    mScaleFactor, mScaleFactor,
                    pointershistory!!.old_1.x,
                    pointershistory!!.old_1.y
                )
            return true
        }
    }

    /**
     * Rebinds `bitmapinfoCanvas` to `Bitmapinfo`, which must be non-null whenever a preview exists
     * (SetCutoutBitmap creates it). In add mode with itsOriginal, it fills the overlay with the
     * translucent color. In the other mode it draws the preview into the overlay.
     */
    fun UpdateDrawcanvas(itsOriginal: Boolean = false) {
        if (cutoutpreview == null) return
        if (isAdd) {
            bitmapinfoCanvas = Canvas(Bitmapinfo!!)
            if (itsOriginal)
                bitmapinfoCanvas.drawColor(Color.parseColor("#98FFCB2B")) // "#FFCB2B"  98
        } else {
            bitmapinfoCanvas = Canvas()
            bitmapinfoCanvas.setBitmap(Bitmapinfo!!)
            bitmapinfoCanvas.drawBitmap(
                if (itsOriginal) this.cutoutpreview!! else Bitmapinfo!!,
                0f,
                0f,
                null
            )
        }
    }

    fun Callback(connection: InterfaceAction) {
        callback = connection
    }

    /**
     * Reads the current translation and scale and snaps the image back to the view center when it
     * has left the screen entirely.
     */
    fun CheckImageInScreen() {

        Log.d(TAG, "CheckImageInScreen() called")

        var values: FloatArray = FloatArray(9)
        mmatrix.getValues(values)

        val matrixX = values[Matrix.MTRANS_X]
        val matrixY = values[Matrix.MTRANS_Y]
        var currentScale = values[Matrix.MSCALE_X]

        Log.i(
            TAG,
            "CheckImageInScreen: matrixX $matrixX matrixY $matrixY $currentScale"
        )

        // The matrix is replaced, not adjusted, and CurrentScale is left as it is. Below scale 1,
        // setTranslate leaves scale 1 centered. Otherwise the scale becomes 0.75: a 800x1200 image
        // in a 1080x1920 view becomes 600x900 at offset (240, 510).
        fun Resetposition() {
            val width = viewWidth / 2
            val height = viewHeight / 2

            val cW = 1f * support.imageWidth / 2
            val cH = 1f * support.imageHeight / 2

            if (currentScale < 1) {
                mmatrix.setTranslate(width - cW, height - cH)
            } else {
                mmatrix.setScale(.75f, .75f)
                val cW2 = (.75f * support.imageWidth) / 2
                val cH2 = (.75f * support.imageHeight) / 2
                mmatrix.postTranslate(width - cW2, height - cH2)
            }
            invalidate()
        }

        // Resets only when the image has left the screen: when either offset is zero or negative,
        // it checks whether the image has passed any edge of the view; when both are
        // positive, it checks whether the top-left corner is past the view's right or bottom edge.
        if (!(matrixX > 0f && matrixY > 0f)) {
            val cW = support.imageWidth * currentScale
            val cH = support.imageHeight * currentScale
            if (matrixX + cW < 0f || matrixY + cH < 0f || matrixX > viewWidth || matrixY > viewHeight) {
                Log.i(TAG, "CheckImageInScreen: Need to Reset ")
                Resetposition()
            }
        } else {
            if (matrixX > 0f && matrixY > 0f) {
                if (matrixX > viewWidth || matrixY > viewHeight) {
                    Log.i(TAG, "CheckImageInScreen: Need to Reset ")
                    Resetposition()
                }
            } else {
                Log.i(TAG, "CheckImageInScreen: else")
            }
        }
        // Reread only to log the state after a possible reset.
        mmatrix.getValues(values)
        val matrixX2 = values[Matrix.MTRANS_X]
        val matrixY2 = values[Matrix.MTRANS_Y]
        currentScale = values[Matrix.MSCALE_X]
        Log.i(
            TAG,
            "CheckImageInScreen End : matrixX $matrixX2 matrixY $matrixY2 $currentScale"
        )
    }

    /**
     * Clamps diff to [-limitvalue, limitvalue]: 45 with a limit of 30 gives 30, -45 gives -30, and
     * 12 stays 12.
     */
    fun CheckLimit(diff: Float, limitvalue: Float): Float {

        if (diff.compareTo(0.0f) > 0 && diff > limitvalue) {
            return if (diff > limitvalue)
                limitvalue
            else
                diff
        } else if (diff.compareTo(0.0f) < 0 && abs(diff) > limitvalue)
            return -limitvalue
        else
            return diff

    }

    /**
     * Every branch reduces to Value2 - Value1: (-50, 100) gives 50 + 100 = 150, and (80, 30) gives
     * -50.
     */
    fun FindDifference(Value1: Float, Value2: Float): Float {
        return if (Value1 > 0) {
            if (Value2 > 0) {
                // positive  region
                Value2 - (Value1)
            } else {
                //negative region
                (-Value1) + Value2
            }
        } else {
            abs(Value1) + Value2
        }
    }

    /**
     * Returns (scale, translateX, translateY) read straight from the matrix.
     */
    fun GetNewZoomConfiguration(): Triple<Float, Float, Float> {
        var values: FloatArray = FloatArray(9)
        mmatrix.getValues(values)

        val matrixX = values[Matrix.MTRANS_X]
        val matrixY = values[Matrix.MTRANS_Y]
        val currentScale = values[Matrix.MSCALE_X]
        return Triple(currentScale, matrixX, matrixY)
    }

    /**
     * Pans the image by the larger movement of the two fingers on each axis, limited to 30 px per
     * event, then stores both positions as the new history.
     */
    fun ProcessPointers_Method_1() {
        Log.d(TAG, "ProcessPointers() called")

        if (pointershistory != null && (Onecurr != null && Twocurr != null)) {
            // Both pointers unchanged since the last event: nothing to do
            if (pointershistory!!.old_1.x == Onecurr!!.x && pointershistory!!.old_1.y == Onecurr!!.y && pointershistory!!.old_2.x == Twocurr!!.x && pointershistory!!.old_2.y == Twocurr!!.y) return
            val val_get = FloatArray(9)
            var pointerDeltaX: Float
            var pointerDeltaY: Float
            var pointer2DeltaX: Float
            var pointer2DeltaY: Float
            mmatrix.getValues(val_get)
            val convertX = val_get[Matrix.MTRANS_X]
            val convertY = val_get[Matrix.MTRANS_Y]
            pointerDeltaX = Onecurr!!.x - pointershistory!!.old_1.x
            pointerDeltaY = Onecurr!!.y - pointershistory!!.old_1.y
            pointer2DeltaX = Twocurr!!.x - pointershistory!!.old_2.x
            pointer2DeltaY = Twocurr!!.y - pointershistory!!.old_2.y

            val realPointerDeltaX: Float
            val realPointerDeltaY: Float
            // When both deltas are zero or negative, the more negative one is taken; otherwise the
            // larger one is. Deltas of -4 and -10 give -10, and 6 and -3 give 6.
            if ((pointerDeltaX <= 0f) && (pointer2DeltaX <= 0f))
                realPointerDeltaX = Math.min(pointerDeltaX, pointer2DeltaX)
            else
                realPointerDeltaX = Math.max(pointerDeltaX, pointer2DeltaX)
            if ((pointerDeltaY <= 0f) && (pointer2DeltaY <= 0f))
                realPointerDeltaY = Math.min(pointerDeltaY, pointer2DeltaY)
            else
                realPointerDeltaY = Math.max(pointerDeltaY, pointer2DeltaY)

            val slow_down_speed = 30.0f

            pointerDeltaX = CheckLimit(realPointerDeltaX, (slow_down_speed))
            pointerDeltaY = CheckLimit(realPointerDeltaY, (slow_down_speed))

            mmatrix.postTranslate(pointerDeltaX, pointerDeltaY)
        }

        // History is saved even when no pan was applied, so the next move has a baseline.
        if (Onecurr != null && Twocurr != null) {
            pointershistory = cutoutPointers(Onecurr!!, Twocurr!!)
        }
    }

    /**
     * Sets the preview, builds a same-size ARGB_8888 overlay and prepares it with
     * UpdateDrawcanvas(true). At default scale it fits the padded width into the view. For a
     * 1080x1920 view and a 1000x1500 bitmap, the scale is min(1080/1040, 1920/1500) ≈ 1.0385 and
     * the Y offset is about 181. The X offset becomes 20.8, so origWidth is about 1038.5.
     */
    fun SetCutoutBitmap(bm: Bitmap) {
        val bmWidth = bm.width
        val bmHeight = bm.height
        // The support gets the laid-out `width`/`height`, while the fit below uses the measured
        // `viewWidth`/`viewHeight`.
        support.SetDisplaySize(bmWidth, bmHeight, width, height)
        cutoutpreview = bm
        Bitmapinfo = Bitmap.createBitmap(cutoutpreview!!.width, cutoutpreview!!.height, Bitmap.Config.ARGB_8888)
        UpdateDrawcanvas(true)

        border_left_pluse = support.border_left - 20f
        border_right_pluse = support.border_right + 20f
        border_top_pluse = support.border_top - 20f
        border_bottom_pluse = support.border_bottom + 20f

        Log.i(
            TAG,
            "SetCutoutBitmap: width  $origWidth height $origHeight imagw ${cutoutpreview!!.width} h ${cutoutpreview!!.height}"
        )
        Log.i(
            TAG, "SetCutoutBitmap: saveScale $CurrentScale"
        )
        if (CurrentScale == DefaultImageScale) {
            // 20 px of padding on each side is added to the width before fitting, and the image is
            // then shifted right by the same 20 px at the fitted scale.
            var imageWidthpadding = 20
            val bmWidth = bmWidth.toFloat() + (imageWidthpadding * 2)
            val bmHeight = bmHeight
            Log.d(TAG, "bmWidth: $bmWidth bmHeight : $bmHeight")
            val scaleX = viewWidth / bmWidth
            val scaleY = viewHeight.toFloat() / bmHeight
            val scale = min(scaleX.toDouble(), scaleY.toDouble()).toFloat()
            mmatrix!!.setScale(scale, scale)

            // Center the image
            var redundantYSpace = viewHeight - (scale * bmHeight)
            var redundantXSpace = viewWidth - (scale * bmWidth)
            redundantYSpace /= 2f
            redundantXSpace /= 2f
            mmatrix!!.postTranslate(redundantXSpace + imageWidthpadding * scale, redundantYSpace)
            origWidth = viewWidth - 2 * (redundantXSpace + imageWidthpadding * scale)
            origHeight = viewHeight - 2 * redundantYSpace
            imageMatrix = mmatrix
        }
        // Runs even when no fit happened, pulling any existing translation back inside the bounds.
        fixTrans()
        invalidate()
    }

    /**
     * Entering zoom state also drops the pending stroke start, so no start segment is added.
     */
    fun Setfilterstatus(status: Boolean) {
        isZoomState = status
        if ((status) && MovePoints != null)
            MovePoints = null
    }

    // public member function
    fun UpdateBitmapinfo(update: Bitmap) {
        // Rebinds the canvas because the old one still points at the previous overlay bitmap.
        Bitmapinfo = update
        UpdateDrawcanvas(false)
        invalidate()
    }

    fun UpdateBorderTheme(id: Int) {
        support.UpdateBorderTheme(id)
    }

    /**
     * The base width set here is divided by the zoom in onDraw, so the brush keeps a fixed
     * on-screen size.
     */
    fun UpdateBrushSize(value: Int) {
        this.DefaultStokewidth = value.toFloat()
        livepathPaint.strokeWidth = DefaultStokewidth
    }

    /**
     * A width of 52 at scale 2 gives 26 bitmap pixels, which the matrix draws back at 52 screen
     * pixels.
     */
    fun UpdateEraseZoomValue(currentScale: Float) {
        val newvalueFrom = DefaultStokewidth
        val wid = newvalueFrom / currentScale
        livepathPaint.strokeWidth = wid
        Log.i(TAG, "UpdateEraseZoomValue: NewSize $wid")
    }

    /**
     * Converts touch coordinates to bitmap coordinates with (X - transX) / scale: scale 2, transX
     * 100 and X 300 give 100. It then adds a curve whose control point is the previous point and
     * whose end is the midpoint: from (10,10) to (30,20), the curve ends at (20,15).
     */
    fun UpdateLivePath(X: Float, Y: Float) {

        if (isZoomState) return

        val val_get = FloatArray(9)
        mmatrix.getValues(val_get)

        if (MovePoints != null) {
            RecreatelivePath.lineTo(MovePoints!!.x, MovePoints!!.y)
            MovePoints = null
        }
        var convertx =
            ((1 / val_get[Matrix.MSCALE_Y] * X) - (val_get[Matrix.MTRANS_X] / val_get[Matrix.MSCALE_Y])).toFloat()  //converting into origin point   converted values
        var converty =
            ((1 / val_get[Matrix.MSCALE_Y] * Y) - (val_get[Matrix.MTRANS_Y] / val_get[Matrix.MSCALE_Y])).toFloat() //converting into origin point   converted values

        RecreatelivePath.quadTo(
            RecreatepathX,
            RecreatepathY,
            ((convertx + RecreatepathX) / 2),
            ((converty + RecreatepathY) / 2)
        )
        RecreatepathX = convertx
        RecreatepathY = converty

        invalidate()
    }

    /**
     * Sends the finished path with the brush width from the last frame and the current mode. A
     * fresh Path then replaces it, so the sent object is not extended further, and zoom state is
     * cleared.
     */
    fun UpdateLivePathCompleted() {
        if (!isZoomState) {
            this@CustomImageView.callback?.OnAction(
                Add_path,
                CutoutLog(
                    PathId,
                    RecreatelivePath,
                    livepathPaint.strokeWidth,
                    isAdd,
                    creatingTime
                )
            )
            PathId++
        }

        RecreatelivePath = Path()
        creatingTime = System.currentTimeMillis()
        Setfilterstatus(false)
    }

    /**
     * Starts a new subpath at the converted touch point and seeds both the pending start point and
     * the previous point.
     */
    fun UpdateLivePathStart(X: Float, Y: Float) {
        if (isZoomState) return

        val val_get = FloatArray(9)
        mmatrix.getValues(val_get)

        var convertx =
            ((1 / val_get[Matrix.MSCALE_Y] * X) - (val_get[Matrix.MTRANS_X] / val_get[Matrix.MSCALE_Y])).toFloat()  //converting into origin point   converted values
        var converty =
            ((1 / val_get[Matrix.MSCALE_Y] * Y) - (val_get[Matrix.MTRANS_Y] / val_get[Matrix.MSCALE_Y])).toFloat()

        RecreatelivePath.moveTo(convertx, converty)
        MovePoints = PointF(convertx, converty)

        RecreatepathX = convertx
        RecreatepathY = converty
    }

    /**
     * First pointer position on down, compared with the position on up for the click test.
     */
    var start = PointF()
    /**
     * Gives the event to the scale detector first, so any zoom step is applied before the pan in
     * the same event. It then pushes the matrix to the ImageView and redraws.
     */
    fun UpdatePostion(event: MotionEvent) {
        val touchcount = event.pointerCount
        mScaleDetector!!.onTouchEvent(event)

        curr = PointF(event.x, event.y)
        when (event.action) {
            // Clearing the history here means a new gesture never pans from the last gesture's
            // finger positions.
            MotionEvent.ACTION_DOWN -> {
                last.set(curr)
                start.set(last)
                pointershistory = null
                rightBorderFixed = null
                ResetCenter = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (touchcount == 2) {
                    for (index in 0..1) {
                        val pointerId: Int = event.getPointerId(index)
                        val pIndex = event.findPointerIndex(pointerId)
                        val curX: Float = event.getX(pIndex)
                        val curY: Float = event.getY(pIndex)

                        if (index == 0) {
                            Onecurr = PointF(curX, curY)
                        } else if (index == 1) {
                            Twocurr = PointF(curX, curY)
                        }
                    }
                }
                ProcessPointers_Method_1()
            }

            MotionEvent.ACTION_UP -> {
                pointershistory = null
                rightBorderFixed = null
                ResetCenter = false
                // The difference is truncated to whole pixels before being compared with CLICK.
                val xDiff = abs(curr.x - start.x).toInt()
                val yDiff = abs(curr.y - start.y).toInt()
                if (xDiff < CLICK && yDiff < CLICK)
                    performClick()
            }
        }
        imageMatrix = mmatrix
        invalidate()
    }

    /**
     * Shifts the translation back into the allowed range for content of origWidth/origHeight times
     * CurrentScale; nothing changes when it is already in range.
     */
    fun fixTrans() {
        Log.d(TAG, "fixTrans() called")
        mmatrix.getValues(m)


        val transX: Float = m[Matrix.MTRANS_X]
        val transY: Float = m[Matrix.MTRANS_Y]
        val fixTransX = getFixTrans(transX, viewWidth.toFloat(), origWidth * CurrentScale)
        val fixTransY = getFixTrans(transY, viewHeight.toFloat(), origHeight * CurrentScale)
        Log.i(
            TAG,
            "fixTrans: transX $transX $transY fixTransX $fixTransX $fixTransY"
        )
        if (fixTransX != 0.0F || fixTransY != 0.0F) {
            mmatrix.postTranslate(fixTransX, fixTransY)
        }
    }

    /**
     * Returns the shift that brings trans into the allowed range. Content smaller than the view
     * may move within [0, view - content]; larger content may move within [view - content, 0]. For
     * view 1080 and content 800, trans -50 gives 50 and 300 gives -20. For content 1500, trans 10
     * gives -10.
     */
    fun getFixTrans(trans: Float, viewSize: Float, contentSize: Float): Float {
        Log.d(
            TAG,
            "getFixTrans() called with: trans = $trans, viewSize = $viewSize, contentSize = $contentSize"
        )

        var minTrans: Float
        var maxTrans: Float

        if (contentSize <= viewSize) {
            minTrans = 0F
            maxTrans = viewSize - contentSize
        } else {
            minTrans = viewSize - contentSize
            maxTrans = 0F
        }

        if (trans < minTrans) return -trans + minTrans;
        return if (trans > maxTrans) -trans + maxTrans else 0F
    }

    /**
     * Each frame passes the matrix to the support and draws the border first, so the bitmaps paint
     * over it. It rescales the brush and paints the whole live path into the overlay again. The
     * overlay keeps what earlier frames cleared even after the path is reset.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()

        if (cutoutpreview != null) {
            var values: FloatArray = FloatArray(9)
            mmatrix.getValues(values)

            var x = values[Matrix.MTRANS_X]
            var y = values[Matrix.MTRANS_Y]
            var currentScale = values[Matrix.MSCALE_X]
            support.UpdateMatrix(x, y, currentScale)

            support.onDrawImageBorder(canvas)

            UpdateEraseZoomValue(currentScale)

            //Draw over bitmap Live path
            if (isAdd) {
                bitmapinfoCanvas.drawPath(RecreatelivePath, livepathPaint)
                canvas.drawBitmap(cutoutpreview!!, mmatrix, null)
                canvas.drawBitmap(Bitmapinfo!!, mmatrix, null)
            } else {
                bitmapinfoCanvas.drawPath(RecreatelivePath, livepathPaint)
                if (Bitmapinfo != null) {
                    canvas.drawBitmap(Bitmapinfo!!, mmatrix, paintDst)
                }
            }
            canvas.restore()
        }
    }

    /**
     * Records the measured size and refits only when the size has changed and is non-zero. The fit
     * uses the ImageView drawable's intrinsic size, without the padding SetCutoutBitmap adds.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Log.d(
            TAG,
            "onMeasure() called with: widthMeasureSpec = $widthMeasureSpec, heightMeasureSpec = $heightMeasureSpec"
        )
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)

        //
        // Rescales image on rotation
        //
        if (oldMeasuredWidth == viewWidth && oldMeasuredHeight == viewHeight || viewWidth == 0 || viewHeight == 0) return
        oldMeasuredHeight = viewHeight
        oldMeasuredWidth = viewWidth

        if (CurrentScale == DefaultImageScale) {
            // Fit to screen.
            val drawable = drawable
            if (drawable == null || drawable.intrinsicWidth == 0 || drawable.intrinsicHeight == 0) return

            val bmWidth = drawable.intrinsicWidth
            val bmHeight = drawable.intrinsicHeight
            Log.d("bmSize", "bmWidth: $bmWidth bmHeight : $bmHeight")
            val scaleX = viewWidth.toFloat() / bmWidth
            val scaleY = viewHeight.toFloat() / bmHeight
            val scale = scaleX.coerceAtMost(scaleY)
            mmatrix.setScale(scale, scale)

            // Center the image
            var redundantYSpace = viewHeight - (scale * bmHeight)
            var redundantXSpace = viewWidth - (scale * bmWidth)
            redundantYSpace /= 2f
            redundantXSpace /= 2f
            mmatrix.postTranslate(redundantXSpace, redundantYSpace)
            origWidth = viewWidth - 2 * redundantXSpace
            origHeight = viewHeight - 2 * redundantYSpace
            imageMatrix = mmatrix
        }
        fixTrans()
    }

    /**
     * Moves the image so its scaled size sits centered. The shift is center - current translation:
     * view 1080, origWidth 1000 and scale 1 give a center of 40, so a matrixX of -60 shifts by
     * 100.
     */
    fun resetAtCenter() {
        val scaleWidth: Float = (CurrentScale * origWidth)
        val scaleHeight: Float = (CurrentScale * origHeight)
        val centerWidth: Float = (viewWidth - scaleWidth) / 2f
        val centerHeight: Float = (viewHeight - scaleHeight) / 2f
        var values: FloatArray = FloatArray(9)
        mmatrix.getValues(values)

        val matrixX = values[Matrix.MTRANS_X]
        val matrixY = values[Matrix.MTRANS_Y]
        val newMatrixX = FindDifference(matrixX, centerWidth)
        val newMatrixY = FindDifference(matrixY, centerHeight)
        mmatrix.postTranslate(newMatrixX, newMatrixY)
    }

    /**
     * Goes through the observable, so a real change with a preview set triggers GetRenderImage.
     */
    fun setIsAdd(option: Boolean) {
        Log.d(TAG, "setIsErase() called with: option = $option")
        isAdd = option
    }

    /**
     * Takes effect only on later onScale steps; the current scale is not clamped.
     */
    fun setMaxZoom(x: Float) {
        maxScale = x
    }

    /**
     * Stores the mask, asks the callback for a new render and redraws.
     */
    fun setmaskimage(result: Bitmap) {
        Maskimage = result
        callback?.OnAction(GetRenderImage)
        invalidate()
    }
}
