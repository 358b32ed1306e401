/*
 * Robolectric tests drive StickerViewModel directly and read its results through two LiveData
 * streams, whose every value the init block appends to operations and responses. The first test
 * checks per-kind layer labels and the codes emitted when a layer is removed, restored or, as a
 * duplicate, dropped. The second adds a background and layers, saves, decodes the written file and
 * samples pixels, so draw order, the removed flag and the watermark switch all show up as colours.
 */
package com.zendatec.ui.sticker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.os.Looper
import com.zendatec.core.AppInfo
import com.zendatec.model.SaveSticker
import com.zendatec.model.StrickerLayer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The layer rules and the save the editor rests on; the canvas is 1080 px wide here. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val vm = StickerViewModel()
    /**
     * Each emitted pair is kept in arrival order, so the tests read the newest with last().
     */
    private val operations = mutableListOf<Pair<Int, Any>>()
    private val responses = mutableListOf<Pair<Int, Any>>()

    /**
     * observeForever needs no lifecycle owner, so values are recorded from construction on, and
     * each test instance starts with fresh lists.
     */
    init {
        vm.displayLayersOperations.observeForever { operations.add(it) }
        vm.stickerResponce.observeForever { responses.add(it) }
    }

    @After
    fun clearAppInfo() = AppInfo.clear()

    private fun square(color: Int) = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    // a 10 px square scaled by scale and moved to (x, y) on the canvas
    private fun layer(id: Int, color: Int, scale: Float, x: Float = 0f, duplicate: Boolean = false) =
        SaveSticker(square(color), FloatArray(9).also { Matrix().apply { setScale(scale, scale); postTranslate(x, x) }.getValues(it) },
            id, PointF(), false, false, duplicate)

    @Test
    fun layersAreNumberedPerKindAndRemovedRestoredOrDroppedWhenDuplicates() {
        // The index becomes the id, so ids run 0 to 3; labels count per kind, which is why the
        // second cutout is "Cutout 2" while text and background each start at 1.
        listOf("cutout", "text", "cutout", "background").forEachIndexed { id, type -> vm.AddDisplayLayer(id, app, square(Color.RED), type) }
        assertEquals(listOf("Cutout 1", "Text 1", "Cutout 2", "Background 1"), operations.map { (it.second as StrickerLayer).label })

        vm.AddNewStickerData(layer(1, Color.RED, 1f))
        vm.AddNewStickerData(layer(2, Color.RED, 1f, duplicate = true))
        vm.RemoveStickerState(1, true, "cutout")
        assertEquals(-4100 to 1, operations.last())
        // a move of a removed layer keeps it removed
        vm.UpdateStickerPostion(layer(1, Color.RED, 2f))
        assertTrue(vm.GetBitmapFromLayer(1)!!.isRemoved)
        // Index 0 of a Matrix value array is the x scale, so 2f shows the move's matrix was stored
        // anyway.
        assertEquals(2f, vm.GetBitmapFromLayer(1)!!.materix[0])
        vm.RemoveStickerState(1, false, "cutout")
        assertEquals(-4104 to 1, operations.last())
        assertFalse(vm.GetBitmapFromLayer(1)!!.isRemoved)
        // Layer 2 was added as a duplicate, so removing it emits a different code and deletes it
        // outright instead of flagging it.
        vm.RemoveStickerState(2, true, "cutout")
        assertEquals(-4105 to 2, operations.last())
        assertNull(vm.GetBitmapFromLayer(2))
    }

    /**
     * The first idle flushes pending main-thread deliveries so they are cleared with the old
     * responses; the second delivers the value the finished save posts; single() fails on zero or
     * several.
     */
    private fun save(): Pair<Int, Any> {
        shadowOf(Looper.getMainLooper()).idle()
        responses.clear()
        runBlocking { vm.SaveImages_secondtype(app).join() }
        shadowOf(Looper.getMainLooper()).idle()
        return responses.single()
    }

    private fun picture(): Bitmap {
        val saved = save()
        // 206 marks a written picture, and its payload is a pair whose first element is the file
        // path.
        assertEquals(206, saved.first)
        return BitmapFactory.decodeFile((saved.second as Pair<*, *>).first as String)
    }

    /**
     * Passes when each of red, green and blue differs by less than 40, ignoring alpha; e.g.
     * 0xFF0000 against 0xE81010 differs by 23, 16 and 16; a failure prints the actual colour in
     * hex.
     */
    private fun assertNear(expected: Int, actual: Int) =
        assertTrue(Integer.toHexString(actual), listOf(16, 8, 0).all { Math.abs((expected shr it and 255) - (actual shr it and 255)) < 40 })

    @Test
    fun saveNeedsABackgroundAndALayerAndDrawsTheLayersInOrderWithTheWatermark() {
        vm.AddNewStickerData(layer(1, Color.RED, 54f))
        // Without a background the save answers 207 even though a layer exists.
        assertEquals(207, save().first)
        // The background is 108 px for a 1080 px canvas, so canvas coordinates shrink tenfold:
        // layer 1 (10 px times 54 = 540) covers background pixels 0 to 54, and layer 2 (moved 270,
        // size 540) covers 27 to 81.
        vm.SaveImage(Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        vm.AddNewStickerData(layer(2, Color.GREEN, 54f, 270f))
        // Layer 3 would cover the whole picture, so the white pixel at (100, 10) proves removed
        // layers are skipped.
        vm.AddNewStickerData(layer(3, Color.BLUE, 108f).copy(isRemoved = true))

        // canvas pixels map onto the background's: the red half, then the green one over it
        var picture = picture()
        assertNear(Color.RED, picture.getPixel(20, 20))
        // (40, 40) lies in both layers; green, added later, is drawn over red.
        assertNear(Color.GREEN, picture.getPixel(40, 40))
        assertNear(Color.WHITE, picture.getPixel(100, 10))
        // While the watermark is shown, the bottom-right corner carries its colour instead of the
        // background's white.
        assertNear(0x424242, picture.getPixel(105, 105))

        // Moving layer 1 to the top puts red over green where the two overlap.
        vm.ArrageLayerTopSticker(1)
        vm.get_Iswatermarkremoved().value = true
        picture = picture()
        assertNear(Color.RED, picture.getPixel(40, 40))
        assertNear(Color.WHITE, picture.getPixel(105, 105))

        vm.RemoveBackground()
        // Once the background is gone the save fails with 207 again, although the layers remain.
        assertEquals(207, save().first)
    }
}
