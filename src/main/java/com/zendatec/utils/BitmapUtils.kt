package com.zendatec.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Reads a bitmap from a file, and draws a drawable into a bitmap.
 */
class BitmapUtils(val context: Context) {

    /** null when the file is missing or not an image. */
    fun GetBitmap(path: String): Bitmap? = BitmapFactory.decodeFile(path)

    /** A BitmapDrawable gives its own bitmap; others are drawn at their intrinsic size (1x1 when unknown). */
    fun ConvertDrawabletoBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}

/** Crops the bitmap to the bounds of its visible (non-transparent) pixels; a bitmap with none is returned as it is. */
fun Bitmap.trim(): Bitmap {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    var left = width
    var top = height
    var right = -1
    var bottom = -1
    for (y in 0 until height) for (x in 0 until width) {
        if (pixels[y * width + x] ushr 24 != 0) {
            if (x < left) left = x
            if (x > right) right = x
            if (y < top) top = y
            if (y > bottom) bottom = y
        }
    }
    if (right < 0) return this
    return Bitmap.createBitmap(this, left, top, right - left + 1, bottom - top + 1)
}
