/*
 * Exercises CollapsingNewActivity, the editor that stacks a cutout, stickers, backgrounds and text
 * as layers on a canvas and saves the result for ExtraActivity's preview. Each test seeds AppInfo
 * with screen metadata, a 200×100 red cutout PNG and a monthly user (-568), then opens the editor
 * with that cutout as its first layer. Elements arrive through OnAction codes or the menu and
 * source bars, and touches go straight to the canvas. Layer loading posts back from IO threads, so
 * waitFor() polls, and free users (-567) pass the ads sheet through watchAd().
 */
package com.zendatec.ui.sticker

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.zendatec.CutoutActivity
import com.zendatec.ExtraActivity
import com.zendatec.R
import com.zendatec.core.AppInfo
import com.zendatec.model.AlbumImages
import com.zendatec.model.Editormenu
import com.zendatec.model.MetaDataUtils
import com.zendatec.model.items
import com.zendatec.ui.premium.UpgradeActivity
import com.zendatec.ui.rebuildgallery.MarketElementsMainFragment
import com.zendatec.ui.rebuildgallery.MediaTimeLineFragment
import com.zendatec.ui.savedsticker.SavedStickerFragment
import com.zendatec.ui.sticker.view.StickerView
import com.zendatec.utils.FilesUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.job
import java.io.File
import java.time.Duration
import java.util.Date

/** The editor's jobs, started as CutoutActivity starts it; a 1080 px wide screen, as the fixed controls assume. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollapsingNewActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Writes a solid-colour PNG into the cache folder and returns its path. The tests use these
     * files as cutouts, saved cutouts and market elements of known size and colour.
     */
    private fun png(name: String, width: Int, height: Int, color: Int): String {
        val file = File(app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    // a market element whose file is a PNG made here
    private fun element(name: String, color: Int) = items(1, "i1", "", "thumb_$name", name, "file:" + png("m_$name", 108, 108, color))

    @Before
    fun madeCutout() {
        // The stored metadata carries 2340 and 1080. The 1080 matches the configured screen: 360
        // dp at xxhdpi's factor of 3 is 1080 px.
        AppInfo.appMetainfo = Gson().toJson(MetaDataUtils(2340, 1080, "en", false))
        // The cutout the editor opens with is 200 px wide, the width the delete-corner arithmetic
        // below uses.
        AppInfo.cutout_temp_path = png("cutout.png", 200, 100, Color.RED)
        // -568 is a monthly subscriber, so there is no watermark and no ad unless a test switches
        // to -567.
        AppInfo.userType = -568
    }

    @After
    fun clearAppInfo() = AppInfo.clear()

    private fun idle() = looper.idle()

    /** Runs the main looper until the check holds (work on the IO threads posts back to it). */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        // Each pass idles, checks, then sleeps 10 ms; after 30 s the test fails.
        while (System.currentTimeMillis() < end) { idle(); if (check()) return; Thread.sleep(10) }
        fail("condition not met")
    }

    /**
     * setup() takes the activity to resumed; the extra idle runs the first layer's and the menus'
     * posted work.
     */
    private fun open(): CollapsingNewActivity =
        Robolectric.buildActivity(CollapsingNewActivity::class.java, Intent(app, CollapsingNewActivity::class.java)).setup().get().also { idle() }

    private val CollapsingNewActivity.canvas get() = findViewById<FrameLayout>(R.id.canvas_sticker)!!
    private fun CollapsingNewActivity.control(id: Int) = canvas.findViewById<View>(id)!!
    /**
     * Only StickerView children count as layers; the canvas also holds the fixed controls that
     * control() finds.
     */
    private fun CollapsingNewActivity.stickers() = (0 until canvas.childCount).map { canvas.getChildAt(it) }.filterIsInstance<StickerView>()
    private fun CollapsingNewActivity.strip() = findViewById<RecyclerView>(R.id.recyclerView_layer)!!
    /**
     * Each strip row as (label, removed flag), newest first, so a layer added later comes before
     * "Cutout 1".
     */
    private fun CollapsingNewActivity.rows() = (strip().adapter as AddElementsFragment.LayerListAdapter).lists.map { it.label to it.IsRemoved }
    private fun CollapsingNewActivity.panel() = supportFragmentManager.findFragmentById(R.id.FrameLayout_two_load_elements)
    private fun CollapsingNewActivity.sheet() = BottomSheetBehavior.from(findViewById<View>(R.id.bottom_sheet_elements)!!).state
    private fun CollapsingNewActivity.background() = findViewById<ImageView>(R.id.imageView_sticker_background)!!.drawable

    /**
     * Down, move and up share one time stamp. When upX differs from x, the move and up land upX −
     * x further right, which the layer test uses as a 100 px drag.
     */
    private fun CollapsingNewActivity.tap(x: Float, y: Float, upX: Float = x) {
        val time = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, upX, y, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, upX, y, 0))
        idle()
    }

    private fun clickText(parent: View, label: String) {
        val views = ArrayList<View>()
        // Clicks the first shown view whose text matches, or its parent instead when that parent
        // is a main-menu row.
        parent.findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT)
        (views.first { it.isShown }.parent as? View)?.takeIf { it.id == R.id.editor_mainmenu_layout }?.performClick() ?: views.first { it.isShown }.performClick()
        idle()
    }

    private fun CollapsingNewActivity.menu(label: String) = clickText(findViewById(R.id.add_elements_recyclerview)!!, label)
    private fun CollapsingNewActivity.source(label: String) = clickText(findViewById(R.id.bottom_navigation_menu)!!, label)
    private fun CollapsingNewActivity.chip(label: String) = clickText(findViewById<ChipGroup>(R.id.input_action)!!, label)

    /** Picks "watch an ad" on the ads sheet; the rewarded ad then plays and closes. */
    private fun CollapsingNewActivity.watchAd() {
        idle()
        // The ads sheet is the fragment tagged "dialog"; the watermark test checks that it is gone
        // afterwards.
        val sheet = supportFragmentManager.findFragmentByTag("dialog")!!
        sheet.requireView().findViewById<View>(R.id.button_show_ads)!!.performClick()
        looper.idleFor(Duration.ofMillis(300))
    }

    private fun CollapsingNewActivity.save() {
        findViewById<View>(R.id.button_save_sticker)!!.performClick()
        idle()
    }

    /** The picture the editor saved and opened in the preview, as ExtraActivity reads it. */
    private fun CollapsingNewActivity.preview(): Bitmap {
        var started: Intent? = null
        // The intent is polled because the editor starts the preview only after writing the
        // picture.
        waitFor { shadowOf(this).nextStartedActivity?.also { started = it } != null }
        val intent = started!!
        assertEquals(ExtraActivity::class.java.name, intent.component!!.className)
        assertEquals("PreviewCutoutFragment", intent.getStringExtra("Screen"))
        assertEquals("image/jpeg", intent.getStringExtra("CutoutxUrl_type"))
        // The saved file is a JPEG, so colours are compared with near() rather than exactly.
        return BitmapFactory.decodeFile(intent.getStringExtra("CutoutxUrl"))
    }

    /**
     * Compares the red, green and blue bytes (shifts 16, 8 and 0) and allows each to differ by
     * less than 40; alpha is ignored. For example, 0xFF0000FF against 0xFF0A0AF0 differs by 10, 10
     * and 15 and passes.
     */
    private fun near(expected: Int, actual: Int) =
        assertTrue("${Integer.toHexString(actual)} is not ${Integer.toHexString(expected)}",
            listOf(16, 8, 0).all { Math.abs((expected shr it and 255) - (actual shr it and 255)) < 40 })

    @Test
    fun opensWithTheCutoutOnTheCheckerboardAndTheWatermarkForFreeUsers() {
        // The first editor is opened for the monthly user, whose canvas has no control -80 at all.
        assertNull(open().canvas.findViewById(-80))
        AppInfo.userType = -567
        val editor = open()
        assertEquals(listOf("cutout"), editor.stickers().map { it.tag })
        assertEquals(listOf("Cutout 1" to false), editor.rows())
        // A LayerDrawable is the background shown while no background image is set; a
        // BitmapDrawable replaces it once one is.
        assertTrue(editor.background() is LayerDrawable)
        assertEquals(View.VISIBLE, editor.control(-80).visibility)
        // Control -82 stays gone until a background is set.
        assertEquals(View.GONE, editor.control(-82).visibility)
    }

    @Test
    fun theMenuOpensTheSourcesOfAnElementKindAndDoneClosesThem() {
        // A cutout_1.png in filesDir is what the Saved tab lists, so exactly one saved cutout
        // appears below.
        File(app.filesDir, "cutout_1.png").writeBytes(File(png("saved.png", 60, 60, Color.GREEN)).readBytes())
        val editor = open()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, editor.sheet())
        editor.menu("Background")
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, editor.sheet())
        assertTrue(editor.panel() is MarketElementsMainFragment)
        // The source bar swaps the panel inside the same sheet: market elements first, then the
        // gallery timeline.
        editor.source("Gallery")
        assertTrue(editor.panel() is MediaTimeLineFragment)
        // imageView_correct closes the element sheet again.
        editor.findViewById<View>(R.id.imageView_correct)!!.performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, editor.sheet())

        // cut-outs: the gallery first, then the saved ones; a tap adds one as a layer
        editor.menu("Cutout")
        assertTrue(editor.panel() is MediaTimeLineFragment)
        editor.source("Saved")
        val saved = editor.panel() as SavedStickerFragment
        val grid = saved.requireView().findViewById<RecyclerView>(R.id.ic_saved_cutout)!!
        // The saved grid fills asynchronously, hence the polling.
        waitFor { grid.childCount == 1 }
        grid.getChildAt(0).findViewById<View>(R.id.background_images_promo)!!.performClick()
        idle()
        // The picked cutout becomes "Cutout 2" at the top of the strip, and a second StickerView
        // is added.
        assertEquals(listOf("Cutout 2" to false, "Cutout 1" to false), editor.rows())
        assertEquals(2, editor.stickers().size)
    }

    @Test
    fun onlineElementsBecomeLayersOrTheBackgroundAndSaveRendersThemForThePreview() {
        val editor = open()
        // Code 1000 adds an online element of the given type. Its file is loaded off the main
        // thread, so the rows are polled.
        editor.OnAction(1000, "sticker", element("st.png", Color.GREEN))
        waitFor { editor.rows().size == 2 }
        editor.OnAction(1000, "background", element("bg.png", Color.BLUE))
        waitFor { editor.rows().size == 3 }
        // The sticker row comes first, then the cutout, then the background.
        assertEquals(listOf("Sticker 1" to false, "Cutout 1" to false, "Background 1" to false), editor.rows())
        assertTrue(editor.background() is BitmapDrawable)
        // Setting a background shows control -82, the indicator that removes it again further
        // down.
        assertEquals(View.VISIBLE, editor.control(-82).visibility)

        // the sticker, added last, lies on top at the centre; no watermark for a premium user
        editor.save()
        val picture = editor.preview()
        // The picture takes the background's 108×108 size. The sticker covers the centre (54, 54),
        // and pixels near the corners show the blue background.
        assertEquals(108 to 108, picture.width to picture.height)
        near(Color.GREEN, picture.getPixel(54, 54))
        near(Color.BLUE, picture.getPixel(2, 2))
        near(Color.BLUE, picture.getPixel(105, 105))

        // the indicator removes the background; with none, nothing is saved
        editor.tap(60f, 60f)
        assertTrue(editor.background() is LayerDrawable)
        assertEquals(View.GONE, editor.control(-82).visibility)
        looper.idleFor(Duration.ofSeconds(1))
        editor.save()
        // Without a background the save is refused with a toast, and no preview starts.
        waitFor { ShadowToast.getTextOfLatestToast() == "Add a background and a layer to save" }
        assertNull(shadowOf(editor).nextStartedActivity)
    }

    @Test
    fun freeUsersWatchAnAdToRemoveTheWatermarkToDownloadAndToSave() {
        AppInfo.userType = -567
        val editor = open()
        // The tap at (800, 950) on the 1080 px canvas reaches the watermark control and opens the
        // ads sheet.
        editor.tap(800f, 950f)
        editor.watchAd()
        assertEquals(true, editor.viewModel.get_Iswatermarkremoved().value)
        assertEquals(View.GONE, editor.control(-80).visibility)
        assertNull(editor.supportFragmentManager.findFragmentByTag("dialog"))

        // For a free user, an online background waits for an ad: the row count stays at 1 until
        // watchAd, and only then is the background added.
        editor.OnAction(1000, "background", element("bg.png", Color.BLUE))
        idle()
        assertEquals(1, editor.rows().size)
        editor.watchAd()
        waitFor { editor.rows().size == 2 }

        // Saving asks for an ad too; the rendered picture then shows the blue background at (105,
        // 105).
        editor.save()
        editor.watchAd()
        near(Color.BLUE, editor.preview().getPixel(105, 105))
    }

    @Test
    fun galleryAndAlbumPhotosAreCroppedIntoABackgroundOrCutOutIntoALayer() {
        val editor = open()
        val photo = Uri.parse("content://media/external/images/media/7")
        // 1014 chooses the target kind through an Editormenu, here Background. 1017 passes the
        // chosen photo, which starts the crop screen for a result.
        editor.OnAction(1014, Editormenu(0, "Background", 0, "background"))
        editor.OnAction(1017, photo)
        val crop = shadowOf(editor).nextStartedActivityForResult
        // the crop screen writes its result where FilesUtils named it
        File(FilesUtils().GetCropFolderPath(app), AppInfo.Crop_Filename).writeBytes(File(png("c.png", 90, 90, Color.BLUE)).readBytes())
        // RESULT_OK makes the editor read the crop file and set it as the background, which is 90
        // px wide like the PNG written above.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, Intent())
        waitFor { editor.rows().size == 2 }
        assertEquals("Background 1" to false, editor.rows().last())
        assertEquals(90, (editor.background() as BitmapDrawable).bitmap.width)

        // With Cutout chosen, the same photo goes to CutoutActivity instead of the crop screen.
        editor.OnAction(1014, Editormenu(2, "Cutout", 0, "cutout"))
        editor.OnAction(1017, photo)
        val cutout = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(CutoutActivity::class.java.name, cutout.component!!.className)
        assertEquals(photo.toString() to "BundleCutoutFromStickerMedia", cutout.getStringExtra("CutOut_URL") to cutout.getStringExtra("BundleAction"))
        // the cut-out screen answers RESULT_OK once its new cut-out is in Cutout_temp_path
        AppInfo.cutout_temp_path = png("cutout2.png", 50, 80, Color.GREEN)
        shadowOf(editor).receiveResult(cutout, Activity.RESULT_OK, Intent().putExtra("CutOut", "hello"))
        idle()
        // The new cutout becomes the first row, "Cutout 2", and a second layer view.
        assertEquals("Cutout 2" to false, editor.rows().first())
        assertEquals(2, editor.stickers().size)

        // -222 takes an album image. Its file path, rather than a content URI, goes to the cutout
        // screen under another action name.
        editor.OnAction(-222, AlbumImages(3, "/sdcard/DCIM/a.jpg", Date()))
        val album = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals("/sdcard/DCIM/a.jpg" to "BundleCutoutFromStickerfilepath", album.getStringExtra("CutOut_URL") to album.getStringExtra("BundleAction"))
    }

    @Test
    fun layersAreMovedSelectedDuplicatedDeletedAndRestored() {
        val editor = open()
        val cutout = editor.stickers().single()
        // a drag moves the layer and stores its place
        editor.tap(540f, 540f, upX = 640f)
        // Index 2 of the stored matrix values is the x translation (MTRANS_X). It must move from
        // 236.25 by exactly the 100 px drag.
        assertEquals(236.25f + 100f, editor.viewModel.GetBitmapFromLayer(cutout.id)!!.materix[2], 0.01f)
        assertEquals(cutout.id, editor.selectedId)
        // a tap beside the layers deselects
        editor.tap(60f, 1000f)
        // selectedId 0 means no layer is selected.
        assertEquals(0, editor.selectedId)
        // a strip row selects its layer
        editor.strip().getChildAt(0).performClick()
        idle()
        assertEquals(cutout.id, editor.selectedId)

        // Duplicate copies the selected layer into a new top row, "Cutout 2", whose stored layer
        // is marked isDuplicate.
        editor.chip("Duplicate")
        assertEquals(listOf("Cutout 2" to false, "Cutout 1" to false), editor.rows())
        val copy = editor.stickers().last()
        assertTrue(editor.viewModel.GetBitmapFromLayer(copy.id)!!.isDuplicate)
        // the delete icon sits on the selected layer's top-right corner
        val corner = editor.viewModel.GetBitmapFromLayer(copy.id)!!.materix.let { it[0] * 200 + it[2] to it[5] }
        // On a duplicate the delete icon removes the layer, its row and its view altogether.
        editor.tap(corner.first, corner.second)
        assertEquals(listOf("Cutout 1" to false), editor.rows())
        assertEquals(listOf(cutout), editor.stickers())

        editor.strip().getChildAt(0).performClick()
        idle()
        // On the original layer the same icon only marks it removed: the row stays, flagged true,
        // and the view is hidden until Restore.
        editor.tap(corner.first, corner.second)
        assertEquals(listOf("Cutout 1" to true), editor.rows())
        assertEquals(View.GONE, cutout.visibility)
        editor.chip("Restore")
        assertEquals(listOf("Cutout 1" to false), editor.rows())
        assertEquals(View.VISIBLE, cutout.visibility)
    }

    @Test
    fun reboundMenuItemsAndRebuiltChipsKeepOneClickCollectorEach() {
        val editor = open()
        val menu = editor.supportFragmentManager.fragments.filterIsInstance<AddElementsFragment>().single()
        // Counts the child jobs of the fragment's lifecycle scope and of its view's lifecycle
        // scope.
        fun collectors() = listOf(menu.lifecycleScope, menu.viewLifecycleOwner.lifecycleScope).sumOf { it.coroutineContext.job.children.count() }
        val before = collectors()
        // Three rebinds of the menu and three strip taps must leave the count where it was before.
        repeat(3) {
            menu.adapter.notifyDataSetChanged()
            editor.strip().getChildAt(0).performClick()
            looper.idleFor(Duration.ofMillis(100))
        }
        assertEquals(before, collectors())
        // After the rebinds, one Duplicate tap adds exactly one layer and the Text entry still
        // opens the sheet.
        editor.chip("Duplicate")
        assertEquals(2, editor.rows().size)
        editor.menu("Text")
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, editor.sheet())
    }

    @Test
    fun theOnlinePanelGetsTheMarketGroupsAndItsPromoOpensPremium() {
        val editor = open()
        editor.menu("Sticker")
        val tabs = editor.panel()!!.requireView().findViewById<TabLayout>(R.id.element_tablayout)!!
        // The panel's tabs come from the market data, which loads asynchronously; the Sticker type
        // has the single group Emoji.
        waitFor { tabs.tabCount == 1 }
        assertEquals("Emoji", tabs.getTabAt(0)!!.text)
        // Navigation_purpose, the second action of the promo tap, makes the editor start
        // UpgradeActivity.
        editor.OnAction(MarketElementsMainFragment.Navigation_purpose)
        assertEquals(UpgradeActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val editor = open()
        // Back does not close the editor at once; it shows a confirmation dialog first.
        editor.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Leave the editor? Your changes will be lost.", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // Only the positive button finishes the editor.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(editor.isFinishing)
    }
}
