/*
 * Robolectric tests of CutoutActivity and its CutOutoptimizedFragment. Each test starts the
 * activity with an intent like the gallery's, a share or a crop, and usually waits for the AI
 * mask. It then drives the fragment with clicks and made-up touch events and checks the mask, the
 * undo and redo counters, the sliders, zoom, background swatch and the files the cut-out ends up
 * in. Native graphics mode gives bitmaps real pixels, so their colours and alpha can be read.
 * Every test starts as a paid user, and AppInfo is cleared after each one.
 */
package com.zendatec

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.FirebaseApp
import com.zendatec.PhonePictures.Companion.waitUntil
import com.zendatec.common.view.CheckerboardDrawable
import com.zendatec.core.AppInfo
import com.zendatec.ui.cutout.CutoutViewModel
import com.zendatec.ui.cutout.optimized.CutOutoptimizedFragment
import com.zendatec.ui.cutout.optimized.CutoutBackgroundIndicator
import com.zendatec.ui.sticker.CollapsingNewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [OsDup::class])
class CutoutActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * add(folder, count) returns a list of the Uris it made; the tests use the first one.
     */
    private val phone = PhonePictures.register()
    /**
     * Set by start; done reads it to see which activity the fragment started.
     */
    private lateinit var activity: CutoutActivity

    // Robolectric starts no manifest provider: make the default FirebaseApp as FirebaseInitProvider does on a phone
    @Before
    fun firebase() {
        FirebaseApp.initializeApp(app)
        AppInfo.userType = -568 // a paid user sees no interstitial (free users get one at random)
    }

    /**
     * Clearing AppInfo keeps counts, paths and the user type from carrying over into the next
     * test.
     */
    @After
    fun clearAppInfo() = AppInfo.clear()

    /**
     * setup runs the activity through resume, so the fragment in leveltwo_container already
     * exists; a fragment of another type there fails the cast.
     */
    private fun start(intent: Intent): CutOutoptimizedFragment {
        activity = Robolectric.buildActivity(CutoutActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.leveltwo_container) as CutOutoptimizedFragment
    }

    /** Opens a phone photo as the gallery does and waits for the AI cut-out. */
    private fun open(uri: Uri = phone.add("Camera", 1)[0]): CutOutoptimizedFragment {
        // CutOut_URL carries the Uri as text and BundleAction picks the cut-out flow, as the
        // gallery sends them.
        val fragment = start(Intent(app, CutoutActivity::class.java).putExtra("CutOut_URL", uri.toString()).putExtra("BundleAction", "BundleCutout"))
        waitUntil { fragment.AiMaskLoaded }
        return fragment
    }

    /**
     * Looks up a view in the fragment's own layout and fails the test at once if the id is
     * missing.
     */
    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById<T>(id)!!
    private fun CutOutoptimizedFragment.click(id: Int) = v<View>(id).performClick()
    private fun CutOutoptimizedFragment.text(id: Int) = v<TextView>(id).text.toString()
    private fun CutOutoptimizedFragment.viewModel() = ViewModelProvider(this)[CutoutViewModel::class.java]

    /** A finger stroke over the pointer view through bitmap points (x, y) of the photo on screen. */
    private fun CutOutoptimizedFragment.stroke(vararg points: Pair<Float, Float>) {
        // GetNewZoomConfiguration gives the photo's scale and shift on screen, so bitmap point (x,
        // y) maps to (dx + x*scale, dy + y*scale); with scale 2 and dx 10, x 95 becomes screen x
        // 200.
        val (scale, dx, dy) = customimageview.GetNewZoomConfiguration()
        val t = SystemClock.uptimeMillis()
        // The first point is DOWN and the rest are MOVEs, each 1 ms after the one before.
        points.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // The pointer view's offset is added to y so the stroke hits the given bitmap points
            // whatever finger offset is set.
            cutoutView_handler.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, dx + x * scale, dy + y * scale + cutoutView_handler.offset, 0))
        }
        // The UP closes the stroke, which then counts as one history step; the undo checks rely on
        // that.
        cutoutView_handler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    /** Done: waits for the editor to be started and returns the finished cut-out. */
    private fun CutOutoptimizedFragment.done(): android.graphics.Bitmap {
        click(R.id.imageView_menu)
        // Done starts the editor asynchronously, so the test polls for the next started activity
        // and then reads the cut-out from AppInfo.cutout_temp_path.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return BitmapFactory.decodeFile(AppInfo.cutout_temp_path)
    }

    @Test
    fun openingAPhotoCutsOutItsSubject() {
        val fragment = open()
        val mask = fragment.customimageview.Maskimage!!
        // The corner pixel must be transparent after the mask and the centre must keep the subject
        // colour.
        assertEquals(0, Color.alpha(mask.getPixel(5, 5)))
        assertEquals(Color.rgb(30, 80, 190), mask.getPixel(mask.width / 2, mask.height / 2))
        assertEquals(View.VISIBLE, fragment.Compeleted.visibility)
        assertEquals(View.GONE, fragment.ProgressIndicator.visibility)
    }

    @Test
    fun aSharedPictureIsCutOutToo() {
        val uri = phone.add("Download", 1)[0]
        // A share carries the picture in EXTRA_STREAM with no CutOut_URL; the fragment must get
        // ImageType BundleCutoutIntent for this case.
        val fragment = start(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri))
        assertEquals("BundleCutoutIntent", fragment.requireArguments().getString("ImageType"))
        waitUntil { fragment.AiMaskLoaded }
    }

    @Test
    fun aCroppedFileIsCutOutToo() {
        // The crop file lies in cache/crop_temp, as GenerateCropFilename sets, and goes in as a
        // plain path rather than a content Uri.
        val crop = PhonePictures.picture(File(app.cacheDir, "crop_temp/crop_1.jpg"))
        val fragment = start(Intent(app, CutoutActivity::class.java).putExtra("CutOut_URL", crop.path).putExtra("BundleAction", "BundleCrop"))
        waitUntil { fragment.AiMaskLoaded }
    }

    @Test
    fun aPhotoWithNoSubjectSaysSo() {
        // A plain photo leaves the segmentation nothing to keep: a toast must say so and the done
        // mark stays INVISIBLE.
        val fragment = start(Intent(app, CutoutActivity::class.java).putExtra("CutOut_URL", phone.add("Camera", 1, plain = true)[0].toString()))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No subject was found in this image", ShadowToast.getTextOfLatestToast())
        assertEquals(View.INVISIBLE, fragment.Compeleted.visibility)
    }

    @Test
    fun doneHandsTheCutoutToTheEditor() {
        val fragment = open()
        // The count is read before done, so the check holds for any earlier value: done must add
        // exactly one.
        val count = AppInfo.cutoutx_cutout_count
        val cutout = fragment.done()
        assertEquals(CollapsingNewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(count + 1, AppInfo.cutoutx_cutout_count)
        assertEquals(0, Color.alpha(cutout.getPixel(5, 5)))
        assertEquals(Color.rgb(30, 80, 190), cutout.getPixel(cutout.width / 2, cutout.height / 2))
    }

    @Test
    fun theEraseBrushRemovesWhatItPaintsAndUndoRedoCount() {
        val fragment = open()
        // With offset 0 the painted points are exactly the stroke's bitmap points.
        fragment.OffsetBrush.setCurrentValue(0)
        // This switches to the erase brush; without the switch a stroke adds to the cut-out, as
        // the next test shows.
        fragment.click(R.id.imageView_repaint_view)
        // A vertical line at x 95 from y 50 to y 90; after done, (95, 70) on the line must be
        // transparent while (50, 70) keeps the subject.
        fragment.stroke(95f to 50f, 95f to 70f, 95f to 90f)
        assertEquals("1", fragment.text(R.id.textView_undo_indicator))
        // Undo moves the one step across (undo 1, redo 0 becomes 0 and 1) and redo moves it back,
        // so the erase still applies at done.
        fragment.click(R.id.action_undo)
        assertEquals("0", fragment.text(R.id.textView_undo_indicator))
        assertEquals("1", fragment.text(R.id.textView_redo_indicator))
        fragment.click(R.id.action_redo)
        assertEquals("1", fragment.text(R.id.textView_undo_indicator))
        assertEquals("0", fragment.text(R.id.textView_redo_indicator))

        val cutout = fragment.done()
        assertEquals(0, Color.alpha(cutout.getPixel(95, 70)))
        assertEquals(Color.rgb(30, 80, 190), cutout.getPixel(50, 70))
    }

    @Test
    fun theAddBrushBringsBackWhatTheAiLeftOut() {
        val fragment = open()
        fragment.OffsetBrush.setCurrentValue(0)
        // The default add brush paints y 20 from x 20 to x 40, so (30, 20) must turn opaque while
        // (5, 130), which is never painted, stays clear.
        fragment.stroke(20f to 20f, 40f to 20f)
        assertSame(fragment.customimageview.cutoutpreview, fragment.lensView.lensbitmap) // the lens magnifies the photo
        val cutout = fragment.done()
        assertEquals(255, Color.alpha(cutout.getPixel(30, 20)))
        assertEquals(0, Color.alpha(cutout.getPixel(5, 130)))
    }

    @Test
    fun aStrokeMadeBeforeTheAiMaskIsClearedWithTheHistory() {
        // There is no wait here: the stroke lands before the mask, counts as one step, and loading
        // the mask must then reset the history to 0.
        val fragment = start(Intent(app, CutoutActivity::class.java).putExtra("CutOut_URL", phone.add("Camera", 1)[0].toString()))
        fragment.stroke(95f to 50f, 95f to 70f)
        assertEquals("1", fragment.text(R.id.textView_undo_indicator))
        waitUntil { fragment.AiMaskLoaded }
        waitUntil { fragment.text(R.id.textView_undo_indicator) == "0" }
    }

    @Test
    fun aSaveWithNothingCutOutLeavesDoneUsable() {
        val fragment = open()
        fragment.click(R.id.tablerow_ai_mode) // AI off and nothing painted: the save finds an empty cut-out
        fragment.click(R.id.tablerow_save_mode)
        // After saving an empty cut-out, the done mark must come back and the progress indicator
        // turn INVISIBLE, so done still works.
        waitUntil { fragment.Compeleted.visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, fragment.ProgressIndicator.visibility)
        fragment.done()
    }

    @Test
    fun slidersSetTheBrushAndTheFingerOffset() {
        val fragment = open()
        // The brush size label must show 52.0 before any change.
        assertEquals("52.0", fragment.brushsizeindicator.text.toString())
        val bar = fragment.BrushSize
        val t = SystemClock.uptimeMillis()
        // A tap in the middle of the bar sets some value; the test reads the value back instead of
        // predicting it, then checks that the label and the stroke width follow it.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width / 2f, 5f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.width / 2f, 5f, 0))
        val size = bar.getCurrentValue()
        assertEquals("$size", fragment.brushsizeindicator.text.toString())
        assertEquals(size.toFloat(), fragment.customimageview.DefaultStokewidth)
        // setCurrentValue alone, with no touch, must update both the label and the pointer view's
        // offset.
        fragment.OffsetBrush.setCurrentValue(120)
        assertEquals("120", fragment.offsetindicator.text.toString())
        assertEquals(120f, fragment.cutoutView_handler.offset)
    }

    @Test
    fun twoFingersZoomThePhoto() {
        val fragment = open()
        val pointer = fragment.cutoutView_handler
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun event(action: Int, time: Long, spread: Float, count: Int = 2): MotionEvent {
            // The fingers sit at x 160 minus and plus spread, y 120; each move adds 8 to spread,
            // from 48 up to 120 at i = 10, so the gap grows from 80 px to 240 px.
            val coords = Array(count) { MotionEvent.PointerCoords().apply { x = 160f + (if (it == 0) -spread else spread); y = 120f } }
            return MotionEvent.obtain(0, time, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        pointer.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 40f, 1))
        // POINTER_DOWN with index 1 in the action's pointer-index bits adds the second finger.
        pointer.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 40f))
        for (i in 1..10) pointer.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10L + 20 * i, 40f + 8 * i))
        assertTrue(fragment.customimageview.CurrentScale > 1.2f)
        // The zoom label shows the current scale with two decimals followed by x.
        assertEquals(String.format("%.2fx", fragment.customimageview.CurrentScale), pointer.currentZoomStatusIndicator)
    }

    @Test
    fun theAiToggleShowsThePhotoWithOrWithoutTheAiCutout() {
        val fragment = open()
        // Reads the centre pixel of the view's rendered bitmap.
        val render = { fragment.customimageview.Bitmapinfo!!.let { it.getPixel(it.width / 2, it.height / 2) } }
        // Rendering can lag behind the mask, so the test polls until the centre shows the subject
        // colour.
        waitUntil { render() == Color.rgb(30, 80, 190) }
        fragment.click(R.id.tablerow_ai_mode)
        assertEquals(false, fragment.viewModel()._AiEnable.value)
        waitUntil { Color.alpha(render()) == 0x98 } // the translucent highlight of what is left out
    }

    @Test
    fun theSwatchCyclesTheBackground() {
        val fragment = open()
        // Each click moves to the next background: black (mode 1), then white, then back to mode 0
        // with the checkerboard.
        val indicator = fragment.v<CutoutBackgroundIndicator>(R.id.imageView_indicator_customview)
        indicator.performClick()
        assertEquals(1, indicator.current_mode)
        assertEquals(Color.BLACK, (fragment.customimageview.background as ColorDrawable).color)
        indicator.performClick()
        assertEquals(Color.WHITE, (fragment.customimageview.background as ColorDrawable).color)
        indicator.performClick()
        assertEquals(0, indicator.current_mode)
        assertTrue(fragment.customimageview.background is CheckerboardDrawable)
    }

    @Test
    fun saveKeepsTheTrimmedCutoutAsASticker() {
        val fragment = open()
        fragment.click(R.id.tablerow_save_mode)
        // The dialog is found by the tag savecutout; the test waits for its view and then its
        // preview, since setCutout can come before or after the view exists.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("savecutout")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("savecutout")!!
        waitUntil { dialog.v<android.widget.ImageView>(R.id.imageView_cutout_preview).drawable != null }
        // Save sends -311 to the host, which must write cutout_1.png to filesDir and show the
        // toast.
        dialog.v<View>(R.id.button_save_cutout).performClick()
        val sticker = File(app.filesDir, "cutout_1.png")
        waitUntil { sticker.exists() && ShadowToast.getTextOfLatestToast() == " Cutout Saved " }
        val saved = BitmapFactory.decodeFile(sticker.path)
        // The sticker is trimmed to its visible pixels, so its size falls within a range rather
        // than matching the photo's size.
        assertTrue(saved.width in 110..125 && saved.height in 80..95)
        assertEquals(1, AppInfo.cutout_saved_count)
    }
}
