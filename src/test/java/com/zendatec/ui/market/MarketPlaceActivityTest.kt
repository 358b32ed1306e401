/*
 * Exercises MarketPlaceActivity's screen and the view model behind it: the category menu, the type
 * tabs filled after the first dataset download, the thumbnail grid, the tap that stores a choice
 * and opens the gallery, and the promo inside MarketElementsMainFragment. The view model downloads
 * and unzips on other threads. Every check on loaded content therefore goes through until(), which
 * idles the main looper in a loop with a 30 s limit. The last test drives MarketplaceViewModel
 * directly to see that two messages posted back to back both reach an observer.
 */
package com.zendatec.ui.market

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zendatec.GalleryActivity
import com.zendatec.R
import com.zendatec.core.AppInfo
import com.zendatec.ui.rebuildgallery.MarketElementsMainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The marketplace as MainActivity's drawer "Market" opens it, on the sample data in stubs/data. */
@RunWith(RobolectricTestRunner::class)
class MarketPlaceActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clearAppInfo() = AppInfo.clear()

    private fun open(): MarketPlaceActivity =
        Robolectric.buildActivity(MarketPlaceActivity::class.java, Intent(app, MarketPlaceActivity::class.java)).setup().get()

    /** Runs the main looper until the condition holds (the view model works on other threads). */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // Idling before checking lets the condition see everything posted since the last pass.
            // The 10 ms sleep gives the worker threads time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("no $what")
    }

    /**
     * Returns the tab labels in order, or an empty list before the first download has filled the
     * TabLayout.
     */
    private fun MarketPlaceActivity.tabs() = findViewById<TabLayout>(R.id.element_tablayout)!!.let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }
    private fun MarketPlaceActivity.menu() = findViewById<RecyclerView>(R.id.recyclerView_category)!!
    private fun MarketPlaceActivity.menuColor(i: Int) = menu().getChildAt(i).findViewById<TextView>(R.id.textView_market_category_label)!!.currentTextColor
    private fun MarketPlaceActivity.page() = findViewById<RecyclerView>(R.id.elements_load)!!
    /**
     * Unlike page(), this returns 0 when the grid is absent, so until() can poll it before the
     * section is built.
     */
    private fun MarketPlaceActivity.cells() = findViewById<RecyclerView>(R.id.elements_load)?.childCount ?: 0

    @Test
    fun opensWithTheMenuAndTheBackgroundTabsAfterTheFirstDownload() {
        val activity = open()
        // The three menu labels are present right after setup, before any download has finished.
        assertEquals(listOf("Background", "Sticker", "Text"), (0..2).map { activity.menu().getChildAt(it).findViewById<TextView>(R.id.textView_market_category_label)!!.text.toString() })
        // At start, entry 0 carries the active colour, matching the Background type shown first.
        assertEquals(ContextCompat.getColor(app, R.color.default_Market_menu_active), activity.menuColor(0))
        until("tabs") { activity.tabs().isNotEmpty() }
        // In the sample data the Background type has the single group Nature.
        assertEquals(listOf("Nature"), activity.tabs())
        until("section") { activity.cells() > 0 }
        assertEquals("Skies", activity.page().getChildAt(0).findViewById<TextView>(R.id.ic_background_sticker_title)!!.text)
    }

    @Test
    fun aMenuEntryShowsItsTypesTabsAndMovesTheHighlight() {
        val activity = open()
        until("tabs") { activity.tabs().isNotEmpty() }
        // Tapping entry 1 (Sticker) must swap the tabs to that type's groups and move the
        // highlight from entry 0 to entry 1.
        activity.menu().getChildAt(1).performClick()
        until("sticker tabs") { activity.tabs() == listOf("Emoji") }
        assertEquals(ContextCompat.getColor(app, R.color.default_Market_menu_active), activity.menuColor(1))
        assertEquals(ContextCompat.getColor(app, R.color.default_Market_menu_inactive), activity.menuColor(0))
        until("section") { activity.cells() > 0 }
        assertEquals("Faces", activity.page().getChildAt(0).findViewById<TextView>(R.id.ic_background_sticker_title)!!.text)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPagesCategoryIsDownloadedAndItsThumbnailsShow() {
        val activity = open()
        // Child 0 is the section title row (see the first test), so the first thumbnail is child
        // 1. The lambda re-reads it each time because the grid rebinds while loading.
        val cell = { activity.page().getChildAt(1) as ImageView }
        // Having a click listener marks the cell as ready; the tap test waits on the same sign
        // before clicking.
        until("thumbnails") { activity.cells() > 1 && cell().hasOnClickListeners() }
        // Four children in all, the title row included.
        assertEquals(4, activity.cells())
        // NATIVE graphics mode gives the bitmap real decoded pixels, so its centre pixel can be
        // compared. The result is null while the drawable is not yet a BitmapDrawable.
        val thumb = { (cell().drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } }
        until("thumbnail image") { thumb() == 0xFF4682C8.toInt() }
    }

    @Test
    fun tappingAThumbnailStoresTheChoiceAndOpensTheGallery() {
        val activity = open()
        until("thumbnails") { activity.cells() > 1 && activity.page().getChildAt(1).hasOnClickListeners() }
        activity.page().getChildAt(1).performClick()
        // The choice is stored as JSON of a pair: the type, then the item, here element 100001 of
        // the Background data.
        assertTrue(AppInfo.dashBoardPromoSelectedItem.startsWith("{\"first\":\"background\",\"second\":{\"id\":100001,"))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, next.component!!.className)
        assertEquals("BundleCutout", next.getStringExtra("BundleAction"))
        assertEquals("GalleryFragment", next.getStringExtra("Screen"))
        // The marketplace finishes itself after handing over to the gallery.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun inTheEditorAFreeUsersPremiumPromoReportsItsTapAndCloses() {
        // A bare AppCompatActivity hosts the fragment alone, so only the panel's own views and
        // callback are in play.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val panel = MarketElementsMainFragment.newInstance("background", MarketElementsMainFragment.PurposeType_CollapsingNewActivity)
        val actions = mutableListOf<Any?>()
        // Only the first argument of each action, its request code, is recorded.
        panel.setOnConnection { actions.add(it[0]) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        val close = host.findViewById<View>(R.id.imageView_promo_close)!!
        val promo = host.findViewById<View>(R.id.layout_stub_promo)!!
        promo.performClick()
        // One tap on the promo sends two actions in this order: a group request, then
        // Navigation_purpose, which the editor answers by opening the upgrade screen.
        assertEquals(listOf<Any?>(MarketElementsMainFragment.RequestGroupType, MarketElementsMainFragment.Navigation_purpose), actions)
        close.performClick()
        // Close hides the promo view itself, not only the close icon.
        assertEquals(View.GONE, promo.visibility)
    }

    @Test
    fun messagesPostedTogetherAllReachTheScreen() {
        // with no network a category download posts "no internet" and its failure at once
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // LiveData.postValue keeps only the last value when several are posted before the main
        // thread runs. Seeing both 106 and 124, in that order, shows that the first message
        // survives.
        val seen = mutableListOf<Int>()
        MarketplaceViewModel(app).apply { marketResponce.observeForever { seen.add(it.first) } }.DownloadCategory(app, 101, 1001, 0)
        until("both messages") { seen == listOf(106, 124) }
    }
}
