package com.zendatec.ui.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Environment
import com.zendatec.R
import com.zendatec.core.AppInfo
import com.zendatec.model.SaveSticker
import com.zendatec.utils.FilesUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Renders the editor's picture and saves it. The layers' matrices are in the pixels of the editor's
 * canvas, a square as wide as the screen over which the background is stretched, so they are
 * scaled onto the background's own pixels.
 */
class SaveBackground(private val context: Context) {

    /** The mark put on free users' pictures; the editor shows it as its -80 control. */
    fun Getwatermarks(): Bitmap? = BitmapFactory.decodeResource(context.resources, R.drawable.ic_sticker_watermark)

    /**
     * Draws the layers over the background in list order (the last on top), then, unless removed,
     * the watermark across the bottom-right third, and saves a JPEG at the chosen photo quality in
     * the chosen public folder. Returns (true, file path, MIME type) or (false, "", the reason).
     */
    fun Process_cutout_new_process(layers: List<SaveSticker>, background: Bitmap, watermarkRemoved: Boolean): Triple<Boolean, String, String> {
        return try {
            val picture = background.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(picture)
            val side = context.resources.displayMetrics.widthPixels.toFloat()
            val toPicture = Matrix().apply { setScale(picture.width / side, picture.height / side) }
            for (layer in layers) {
                val bitmap = layer.bitmap ?: continue
                val matrix = Matrix().apply { setValues(layer.materix) }
                if (layer.ishorizonmirror) matrix.preScale(-1f, 1f, bitmap.width / 2f, bitmap.height / 2f)
                matrix.postConcat(toPicture)
                canvas.drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
            }
            if (!watermarkRemoved) Getwatermarks()?.let { mark ->
                val scale = picture.width / 3f / mark.width
                val matrix = Matrix().apply { setScale(scale, scale) }
                matrix.postTranslate(picture.width - mark.width * scale, picture.height - mark.height * scale)
                canvas.drawBitmap(mark, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
            }
            FilesUtils().DefineDefaultFolder(context)
            val folder = Environment.getExternalStoragePublicDirectory(AppInfo.Default_Folder)
            folder.mkdirs()
            val file = File(folder, "sticker_${AppInfo.CreatedImageCount++}.jpg")
            // settings: 0 low, 1 medium, 2 high
            val quality = intArrayOf(60, 80, 100)[AppInfo.Cutout_IMageQuality]
            FileOutputStream(file).use { picture.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            Triple(true, file.absolutePath, "image/jpeg")
        } catch (e: Exception) {
            Triple(false, "", e.toString())
        }
    }
}
