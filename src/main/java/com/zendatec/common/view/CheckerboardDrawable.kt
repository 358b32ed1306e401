/*
 * Paints a checkerboard over the drawable's bounds: rows and columns of size-pixel squares, each
 * colored by whether its row plus column is even or odd.
 */
package com.zendatec.common.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A checkerboard of square cells of size px, alternating color1 and color2 from the top-left cell.
 */
class CheckerboardDrawable(private val size: Int, private val color1: Int, private val color2: Int) : Drawable() {
    private val paint = Paint()

    override fun draw(canvas: Canvas) {
        var row = 0
        var y = bounds.top
        while (y < bounds.bottom) {
            var column = 0
            var x = bounds.left
            while (x < bounds.right) {
                // An even row+column gives color1, so the top-left cell is color1 and its
                // neighbours color2. With size 10 and bounds 25 wide, cells start at x 0, 10 and
                // 20, and coerceAtMost cuts the last one to 5 px so nothing is drawn past the
                // bounds.
                paint.color = if ((row + column) % 2 == 0) color1 else color2
                canvas.drawRect(x.toFloat(), y.toFloat(), (x + size).coerceAtMost(bounds.right).toFloat(), (y + size).coerceAtMost(bounds.bottom).toFloat(), paint)
                x += size
                column++
            }
            y += size
            row++
        }
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
