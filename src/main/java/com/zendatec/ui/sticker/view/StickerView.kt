/*
 * Keeps the layer's whole placement in stickerMatrix: setBitmap resets it, restore overwrites it,
 * and touches post-multiply it, so each gesture step acts in canvas pixels. The outline, the
 * delete icon and the hit test all map the bitmap's corners through that matrix. Getsave hands out
 * the matrix values and the mirror flag, which SaveBackground replays onto the background.
 */
package com.zendatec.ui.sticker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.zendatec.R
import com.zendatec.model.SaveSticker
import com.zendatec.utils.BitmapUtils
import com.zendatec.utils.Screen.INSTANCE as Screen
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * One layer of the editor's canvas (PreContolView is a stripped copy of it). It draws its bitmap
 * through its own matrix, in the pixels of the square canvas, which is as wide as the screen. One
 * finger moves it, two fingers scale and rotate it. In edit mode it draws an outline and a delete
 * icon on its top-right corner. A touch outside the bitmap goes on to the views beneath.
 */
class StickerView(context: Context) : AppCompatImageView(context) {

    /**
     * The owner hears onDeleteClick on a down over the delete icon in edit mode, onTop on a down
     * inside the bitmap, and onEdit when the last finger lifts.
     */
    interface OperationListener {
        fun onDeleteClick(sticker: StickerView)
        fun onEdit(sticker: StickerView)
        fun onTop(sticker: StickerView)
    }

    /**
     * Maps bitmap pixels to canvas pixels; it never holds the mirror, which onDraw adds on a copy.
     */
    private val stickerMatrix = Matrix()
    private var mBitmap: Bitmap? = null
    private var isHorizonMirror = false
    /**
     * Only carried from restore to Getsave; nothing else here reads it.
     */
    private var isDuplicate = false
    private var isInEdit = false
    private var operationListener: OperationListener? = null
    private val screenWidth = resources.displayMetrics.widthPixels
    private val linePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.sticker_watermark_line_indicator)
        strokeWidth = 4f
        isAntiAlias = true
    }
    private val deleteBitmap = BitmapUtils(context)
        .ConvertDrawabletoBitmap(ContextCompat.getDrawable(context, R.drawable.ic_sticker_watermark_remove)!!)
    /**
     * Side of the square delete icon, centred on the top-right corner.
     */
    private val deleteSize = Screen.getPx(30)
    /**
     * Last single-finger position; each move translates by the change from it.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Two-finger distance and angle at the previous event.
     */
    private var oldDistance = 0f
    private var oldAngle = 0f

    fun setid(id: Int) = setId(id)

    fun setOperationListener(listener: OperationListener) {
        operationListener = listener
    }

    fun setInEdit(inEdit: Boolean) {
        isInEdit = inEdit
        invalidate()
    }

    /** As PreContolView: the longer side becomes 9/16 of the screen width, centred at (width/2, width/2). */
    fun setBitmap(bitmap: Bitmap) {
        mBitmap = bitmap
        stickerMatrix.reset()
        // For a 1080-pixel screen and a 400x200 bitmap, scale = 607.5 / 400 = 1.51875, and
        // translating by (340, 440) moves the centre (200, 100) to (540, 540).
        val scale = screenWidth * 9f / 16f / maxOf(bitmap.width, bitmap.height)
        stickerMatrix.postScale(scale, scale, bitmap.width / 2f, bitmap.height / 2f)
        stickerMatrix.postTranslate(screenWidth / 2f - bitmap.width / 2f, screenWidth / 2f - bitmap.height / 2f)
        invalidate()
    }

    /**
     * Leaves the bitmap alone, and setBitmap resets the matrix, so call setBitmap first and
     * restore after it.
     */
    fun restore(restore: SaveSticker) {
        stickerMatrix.setValues(restore.materix)
        isHorizonMirror = restore.ishorizonmirror
        isDuplicate = restore.isDuplicate
        invalidate()
    }

    fun Getsave(): SaveSticker {
        val values = FloatArray(9)
        stickerMatrix.getValues(values)
        val corners = corners()
        // Entries 0–1 and 4–5 are the top-left and bottom-right corners, so their midpoint is the
        // layer's centre on the canvas, even when it is rotated.
        val mid = PointF((corners[0] + corners[4]) / 2f, (corners[1] + corners[5]) / 2f)
        return SaveSticker(mBitmap, values, id, mid, isHorizonMirror, false, isDuplicate)
    }

    // top-left, top-right, bottom-right, bottom-left on the canvas
    private fun corners(): FloatArray {
        // Throws before setBitmap, and so do Getsave, deleteRect and the edit-mode paths of onDraw
        // and onTouchEvent.
        val bitmap = mBitmap!!
        val points = floatArrayOf(0f, 0f, bitmap.width.toFloat(), 0f,
            bitmap.width.toFloat(), bitmap.height.toFloat(), 0f, bitmap.height.toFloat())
        stickerMatrix.mapPoints(points)
        return points
    }

    private fun deleteRect(): RectF {
        val corners = corners()
        return RectF(corners[2] - deleteSize / 2f, corners[3] - deleteSize / 2f,
            corners[2] + deleteSize / 2f, corners[3] + deleteSize / 2f)
    }

    private fun isInBitmap(x: Float, y: Float): Boolean {
        val bitmap = mBitmap ?: return false
        val inverse = Matrix()
        // Mapping the touch back into bitmap pixels turns the test against a rotated, scaled quad
        // into a plain rectangle test.
        stickerMatrix.invert(inverse)
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        return point[0] in 0f..bitmap.width.toFloat() && point[1] in 0f..bitmap.height.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = mBitmap ?: return
        val drawMatrix = Matrix(stickerMatrix)
        // Flipping about the bitmap's centre keeps the same four corners, so the outline and the
        // hit test need not know about the mirror.
        if (isHorizonMirror) drawMatrix.preScale(-1f, 1f, bitmap.width / 2f, bitmap.height / 2f)
        canvas.drawBitmap(bitmap, drawMatrix, null)
        if (isInEdit) {
            val c = corners()
            for (i in 0 until 4) {
                // Wraps 3 to 0, closing the outline.
                val j = (i + 1) % 4
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], linePaint)
            }
            canvas.drawBitmap(deleteBitmap, null, deleteRect(), null)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Tested before the bitmap, so the half of the icon outside the bitmap still
                // counts.
                if (isInEdit && deleteRect().contains(event.x, event.y)) {
                    operationListener?.onDeleteClick(this)
                    return true
                }
                // Declining the down means no later event of this gesture reaches this view, so
                // views beneath can take it.
                if (!isInBitmap(event.x, event.y)) return false
                lastX = event.x
                lastY = event.y
                operationListener?.onTop(this)
            }
            // Only the second finger sets the base; a third does not reset it.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                oldDistance = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
                oldAngle = angle(event)
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount >= 2) {
                    val distance = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
                    val angle = angle(event)
                    val midX = (event.getX(0) + event.getX(1)) / 2f
                    val midY = (event.getY(0) + event.getY(1)) / 2f
                    // Fingers 200 apart then 300 apart scale by 1.5 about their midpoint.
                    stickerMatrix.postScale(distance / oldDistance, distance / oldDistance, midX, midY)
                    stickerMatrix.postRotate(angle - oldAngle, midX, midY)
                    // Stored so the next move applies only its own change.
                    oldDistance = distance
                    oldAngle = angle
                } else {
                    stickerMatrix.postTranslate(event.x - lastX, event.y - lastY)
                    lastX = event.x
                    lastY = event.y
                }
                invalidate()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // the finger left on the screen goes on moving the layer
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
            MotionEvent.ACTION_UP -> operationListener?.onEdit(this)
        }
        // Every accepted gesture is consumed, so touches go no further.
        return true
    }

    /**
     * Direction from finger 0 to finger 1 in degrees, in -180..180: fingers at (0, 0) and (100,
     * 100) give 45.
     */
    private fun angle(event: MotionEvent): Float = Math.toDegrees(
        atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())
    ).toFloat()
}
