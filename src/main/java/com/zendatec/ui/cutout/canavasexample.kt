package com.zendatec.ui.cutout

import android.app.Application
import android.graphics.Bitmap

import java.io.File
import java.io.FileOutputStream

/**
 * Keeps the finished cut-out as a PNG in the cache folder (not in filesDir, where the saved
 * stickers live), for the next screen to read.
 */
class canavasexample(val application: Application) {

    /** (true, the PNG's path), or (false, the error) when it could not be written. */
    fun SaveMaskbitmap(bitmap: Bitmap): Pair<Boolean, String> {
        return try {
            val file = File(application.cacheDir, "cutout_temp.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            Pair(true, file.absolutePath)
        } catch (e: Exception) {
            Pair(false, e.toString())
        }
    }
}
