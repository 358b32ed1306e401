/*
 * Builds cutout bitmaps from a log of brush strokes, where each stroke marks pixels of a source
 * image to keep (add) or erase (remove). OrginalPathAnalysis replays a whole log by grouping
 * neighbouring strokes of equal mode and width and passing each group to RenderImage, which feeds
 * each result into the next call. Render_after_IsRemove instead layers only the newest run of add
 * strokes over a base image through Process_two and Addimage. Render_IsAdd and Inverse put a
 * result over a fill of the highlight colour. renderhistory is shared state: Render_IsAdd fills it
 * and Render_after_IsRemove reads its withoutHighlight image, so results depend on call order.
 */
package com.zendatec.ui.cutout.optimized

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Log

import com.zendatec.model.CutoutLog
import com.zendatec.model.Renderhistory

class PathMaintance {
    /**
     * Tint that Render_IsAdd and Inverse fill under each result, so transparent pixels of the
     * result show this colour.
     */
    private val HightLightColor = Color.parseColor("#98FFCB2B")
    var ImageWidth = 0
    var Imageheight = 0
    var loopingEffect: PorterDuff.Mode? = null
    var FirsttimeApplyColor = true
    /**
     * Snapshot of the last bitmap given to Render_IsAdd, keyed by the id of the newest path at
     * that time; it is replaced only when that id changes.
     */
    var renderhistory: Renderhistory? = null

    fun Render_IsAdd(
        bitmapinfo: Bitmap,
        selectedimg: Bitmap,
        maskedimage: Bitmap?,
        paths: List<CutoutLog>,
        IsRegenderFull: Boolean = false,
        IsFirstLoad: Boolean
    ): Bitmap {
        Log.d(
            TAG,
            "Render_IsAdd() called with: bitmapinfo = $bitmapinfo, selectedimg = $selectedimg, maskedimage = $maskedimage, paths = $paths, IsFirstLoad = $IsRegenderFull"
        )
        // Every output here is ImageWidth by Imageheight, so UpdateImageSize must be called with
        // positive sizes first, because Bitmap.createBitmap rejects zero sizes.
        val bitmap = Bitmap.createBitmap(ImageWidth, Imageheight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A full re-render ignores paths and bitmapinfo: the result is the tint, with maskedimage
        // on top only on first load.
        if (IsRegenderFull) {
            canvas.drawColor(HightLightColor)
            if (IsFirstLoad && null != maskedimage) {
                canvas.drawBitmap(maskedimage, 0f, 0f, null)
            }
            return bitmap
        } else {
            if (paths.size > 0) {
                // With an empty paths list the snapshot is left as it is.
                val index = paths.last().id
                // Keep a copy of the current render when the newest path changed
                if (renderhistory == null || renderhistory!!.pathId != index) {
                    val check = paths.last().isAdd
                    // The copy is a separate mutable bitmap, so later drawing into bitmapinfo does
                    // not alter the snapshot.
                    val clonedbitmap = bitmapinfo.copy(bitmapinfo.config, true)
                    renderhistory = Renderhistory(clonedbitmap, index, check)
                }
            }
            canvas.drawColor(HightLightColor)
            canvas.drawBitmap(bitmapinfo, 0f, 0f, null)
            return bitmap
        }
    }

    fun Render_after_IsRemove(
        selectedimg: Bitmap,
        maskedimage: Bitmap?,
        paths: List<CutoutLog>,
        isallpathremove: Boolean
    ): Bitmap {
        Log.d(
            TAG,
            "Render_after_IsRemove() called with: selectedimg = $selectedimg, maskedimage = $maskedimage, paths = " + paths.size
        )
        //Image workspace
        var finalbitmap: Bitmap? = maskedimage
        var trimedpath: List<CutoutLog>? = arrayListOf()
        var addcount = 0
        for (thislog in paths) {
            if (thislog.isAdd) {
                addcount++
                if (addcount < 0) {
                    throw ArithmeticException("Count overflow has happened.");
                }
            }
        }
        // Example: logs [add A, remove B, add C, add D] give addcount 3 and trimedpath [D, C]. If
        // the last log is a remove while earlier ones are adds, trimedpath stays empty. With no
        // add at all, every log is kept.
        if (addcount != 0) {
            // Collect the trailing run of added paths, newest first
            for (i in paths.size - 1 downTo 0) {
                val thislog = paths[i]
                if (thislog.isAdd) {
                    (trimedpath as ArrayList<CutoutLog>?)!!.add(thislog)
                } else {
                    break
                }
            }
        } else {
            trimedpath = paths
        }
        Log.i(TAG, "Render_after_IsRemove: remaining size " + trimedpath!!.size)
        // When all paths were removed, the base is the snapshot, then maskedimage, then a blank
        // bitmap; otherwise the base is always blank.
        if (isallpathremove) {
            var pointedbm: Bitmap? = null
            if (renderhistory != null) {
                pointedbm = renderhistory!!.withoutHighlight
            }
            finalbitmap = pointedbm ?: finalbitmap
                    ?: Bitmap.createBitmap(ImageWidth, Imageheight, Bitmap.Config.ARGB_8888)
        } else {
            finalbitmap = Bitmap.createBitmap(ImageWidth, Imageheight, Bitmap.Config.ARGB_8888)
        }
        // An empty trimedpath skips compositing and returns the base object itself, which may be
        // maskedimage, not a copy.
        if (trimedpath.size != 0) {
            finalbitmap = Process_two(selectedimg, finalbitmap!!, trimedpath.toTypedArray())
        }
        return finalbitmap!!
    }

    /**
     * Cuts selectedimg down to the union of the strokes in paths, each stroke drawn with its own
     * width, on a transparent background.
     */
    fun Addimage(selectedimg: Bitmap, paths: Array<CutoutLog>): Bitmap {
        Log.d(TAG, "Addimage() called with: selectedimg = $selectedimg, paths = " + paths.size)
        val bitmap = Bitmap.createBitmap(ImageWidth, Imageheight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        erasePaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_OUT))
        erasePaint.setDither(true)
        erasePaint.setColor(Color.RED)
        erasePaint.setStyle(Paint.Style.STROKE)
        erasePaint.setStrokeJoin(Paint.Join.ROUND)
        erasePaint.setStrokeCap(Paint.Cap.ROUND)
        // The transfer mode is cleared before drawing, so strokes are painted opaque rather than
        // erasing; they form the alpha mask for the SRC_IN step below.
        erasePaint.setXfermode(null)
        for (log in paths) {
            erasePaint.setStrokeWidth(log.stackpathWidth)
            canvas.drawPath(log.stackpath, erasePaint)
        }
        // Draw the image, with the mask
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.setStyle(Paint.Style.FILL)
        paint.setFilterBitmap(false)
        // SRC_IN keeps image pixels only where a stroke left alpha, scaled by that alpha, so
        // antialiased stroke edges give soft cut edges.
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(selectedimg, 0f, 0f, paint)
        return bitmap
    }

    /**
     * Draws result over a full fill of the tint in a new bitmap; result itself is not changed.
     */
    fun Inverse(result: Bitmap): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.setStyle(Paint.Style.FILL)
        paint.setFilterBitmap(false)
        val bitmapinverse = Bitmap.createBitmap(ImageWidth, Imageheight, Bitmap.Config.ARGB_8888)
        //our canvas of workspace
        val canvas = Canvas(bitmapinverse)
        canvas.drawColor(HightLightColor)
        canvas.drawBitmap(result, 0f, 0f, paint)
        return bitmapinverse
    }

    fun OrginalPathAnalysis(
        drawLog: Array<CutoutLog>,
        imageWorkspace: Bitmap?,
        staticImage: Bitmap,
        addMode: Boolean,
        aiEnabled: Boolean
    ): Bitmap {
        var path = Path()
        // Only when aiEnabled is true does rendering start from the existing workspace; otherwise it
        // starts from a transparent bitmap.
        var bitmap: Bitmap = if (aiEnabled) {
            imageWorkspace ?: Bitmap.createBitmap(ImageWidth, Imageheight, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(ImageWidth, Imageheight, Bitmap.Config.ARGB_8888)
        }
        // count ends as the number of group boundaries, which is one less than the number of
        // RenderImage calls.
        var count = 0
        var isAdd = false
        var width = 0f
        // Merge consecutive paths of the same mode and width into one render pass
        for (i in drawLog.indices) {
            val thisLog = drawLog[i]
            if (i == 0) {
                isAdd = thisLog.isAdd
                width = thisLog.stackpathWidth
            }
            // Example: [add 10, add 10, remove 10, add 20] forms three groups, so RenderImage runs
            // three times and count is 2. Widths are compared with ==, so only exactly equal
            // widths merge.
            if (!(thisLog.isAdd == isAdd && width == thisLog.stackpathWidth)) {
                bitmap = RenderImage(bitmap, path, width, isAdd, staticImage)
                ++count
                isAdd = thisLog.isAdd
                width = thisLog.stackpathWidth
                path = Path()
                path.addPath(thisLog.stackpath)
            } else {
                path.addPath(thisLog.stackpath)
            }
        }
        // Renders the last group, which the loop never flushes. With an empty drawLog the path is
        // empty and isAdd is false, so the result is a copy of the start bitmap.
        bitmap = RenderImage(bitmap, path, width, isAdd, staticImage)
        Log.i(TAG, "OrginalPathAnalysis: Render Image $count")
        if (addMode) bitmap = Inverse(bitmap)
        return bitmap
    }

    /**
     * Draws img, then the strokes-only cut of selectedimg over it with normal blending, so content
     * of img stays wherever no stroke reaches.
     */
    fun Process_two(selectedimg: Bitmap, img: Bitmap, paths: Array<CutoutLog>): Bitmap {
        Log.d(
            TAG,
            "Process_two() called with: selectedimg = $selectedimg, img = $img, paths = " + paths.size
        )
        val bitmap = Bitmap.createBitmap(ImageWidth, Imageheight, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.setStyle(Paint.Style.FILL)
        paint.setFilterBitmap(false)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(img, 0f, 0f, paint)
        val cachebm = Addimage(selectedimg, paths)
        canvas.drawBitmap(cachebm, 0f, 0f, paint)
        return bitmap
    }

    /**
     * Returns a new bitmap; the input bitmap is copied in first and never modified.
     */
    fun RenderImage(
        bitmap: Bitmap,
        path: Path,
        widthsize: Float,
        isAdded: Boolean,
        originalimage: Bitmap
    ): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.setStyle(Paint.Style.FILL)
        paint.setFilterBitmap(false)
        val bitmapm = Bitmap.createBitmap(ImageWidth, Imageheight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapm)
        val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        erasePaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_OUT))
        erasePaint.setDither(true)
        erasePaint.setColor(Color.RED)
        erasePaint.setStyle(Paint.Style.STROKE)
        erasePaint.setStrokeJoin(Paint.Join.ROUND)
        erasePaint.setStrokeCap(Paint.Cap.ROUND)
        erasePaint.setStrokeWidth(widthsize)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        // In add mode, SRC_IN replaces every pixel that has alpha, both the copied content and the
        // new strokes, with originalimage at that alpha.
        if (isAdded) {
            erasePaint.setXfermode(null)
            canvas.drawPath(path, erasePaint)
            //draw image again
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
            canvas.drawBitmap(originalimage, 0f, 0f, paint)
        } else {
            // In remove mode DST_OUT clears the copied content under the stroke by the stroke's
            // alpha; originalimage is not used.
            erasePaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_OUT))
            canvas.drawPath(path, erasePaint)
        }
        return bitmapm
    }

    /**
     * Sets the size of every bitmap created here. Larger inputs drawn at the origin are clipped,
     * and smaller ones leave transparent margins.
     */
    fun UpdateImageSize(bwidth: Int, bheg: Int) {
        ImageWidth = bwidth
        Imageheight = bheg
    }

    companion object {
        const val TAG = "PathMaintance"
    }
}
