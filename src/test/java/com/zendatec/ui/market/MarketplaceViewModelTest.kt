/*
 * Drives MarketplaceViewModel's download jobs against the sample dataset in stubs/data/market. It
 * checks what they leave in AppInfo, in the thumbnail folder and in the posted messages. Every
 * message goes through marketResponce into the shared messages list. await() pumps the main looper
 * until a given code arrives and removes that one entry, so a later await of the same code sees
 * only newer posts. AppInfo is cleared before each test, so most tests first load the dataset and
 * wait for 104 before asking for pages, downloads or promos.
 */
package com.zendatec.ui.market

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.google.gson.Gson
import com.zendatec.core.AppInfo
import com.zendatec.core.work.RemoteConfig
import com.zendatec.model.CategoryFullZip
import com.zendatec.model.GroupInfo
import com.zendatec.utils.ConvertUtils
import com.zendatec.utils.InterfaceAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import java.io.File

/** The market jobs through MarketplaceViewModel, on the sample data in stubs/data. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Holds (code, payload) pairs from every watched view model, including the later ones made
     * with watch().
     */
    private val messages = mutableListOf<Pair<Int, Any>>()
    /**
     * Declared after messages because property initialisers run in order and watch() adds to that
     * list as soon as anything is posted.
     */
    private val vm = watch(MarketplaceViewModel(app))

    @Before
    fun startWithNoDataset() = AppInfo.clear()
    /**
     * A path relative to the directory the tests run in, used to compare the data meter with the
     * sample zips' sizes.
     */
    private val market = "stubs/data/market"

    private fun watch(model: MarketplaceViewModel) = model.apply { marketResponce.observeForever { messages.add(it) } }

    /** Runs the main looper until the view model posts the code; returns its payload. */
    private fun await(code: Int): Any {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Removing the matched entry lets a test await the same code twice, as the repeated
            // category download does.
            messages.firstOrNull { it.first == code }?.let { messages.remove(it); return it.second }
            Thread.sleep(10)
        }
        fail("no message $code, got $messages")
        throw AssertionError()
    }

    /** A group page's categories with their downloaded flags, as message 113 gives them. */
    @Suppress("UNCHECKED_CAST")
    private fun page(type: String, index: Int, model: MarketplaceViewModel = vm): List<Pair<Boolean, CategoryFullZip>> {
        // Message 113 carries a Triple whose middle element is the page; its two Int ends are not
        // checked here.
        model.GetElementGroupPageData(type, index)
        return (await(113) as Triple<Int, List<Pair<Boolean, CategoryFullZip>>, Int>).second
    }

    /**
     * Reduces a page to (downloaded, category id) pairs, for example [(false, 1002)] for the
     * sticker page before any download.
     */
    private fun flags(page: List<Pair<Boolean, CategoryFullZip>>) = page.map { it.first to it.second.id }

    private fun thumb(name: String) = File(vm.getThumbnailFolder(), name)

    @Test
    fun firstDownloadUnzipsTheDatasetAndStoresItWithItsHistory() {
        vm.LoadStickerPreParation(app)
        await(104)
        assertTrue(thumb("group_101.txt").isFile && thumb("promo_100002.png").isFile)
        // The downloaded full zip is gone once its contents are unpacked into the thumbnail
        // folder.
        assertFalse(thumb("full_3.zip").exists())
        assertTrue(AppInfo.isMarketPlace_data_downloaded_once)
        // The cached dataset JSON must parse back with dataversion 3, the version of the sample
        // full_3.zip.
        assertEquals(3, ConvertUtils().StringToFullZip(AppInfo.isMarketPlace_FullZip_Data)!!.dataversion)
        val history = ConvertUtils().GetDownloadHistory()!!
        assertEquals(500001, history.DatasetID)
        // The history starts with each of dataset 500001's three categories marked not downloaded.
        assertEquals(listOf(1001 to false, 1002 to false, 1003 to false), history.categoryDownload.map { it.categoryIds to it.downloadCompleted })
    }

    @Test
    fun withNoNetworkTheFirstDownloadPostsNoInternet() {
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        vm.LoadDashboardData(app)
        await(106)
        // With no network nothing is stored, so the downloaded-once flag stays false.
        assertFalse(AppInfo.isMarketPlace_data_downloaded_once)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun groupPagesGiveATypesGroupsAndTheirCategories() {
        vm.LoadStickerPreParation(app)
        await(104)
        vm.GetGroupDetails()
        assertEquals(listOf("Nature", "Emoji", "Words"), (await(102) as List<GroupInfo>).map { it.label })
        val stickers = page("sticker", 0)
        // Index 0 of the sticker type holds one category, 1002, not yet downloaded.
        assertEquals(listOf(false to 1002), flags(stickers))
        assertEquals(listOf(100004, 100005, 100006), stickers[0].second.itemlist.map { it.id })
    }

    @Test
    fun categoryDownloadOnTheFirstRunUnzipsItsImagesAndMarksIt() {
        vm.LoadStickerPreParation(app)
        await(104)
        vm.DownloadCategory(app, 101, 1001, 0)
        // Success is message 123, carrying the group id, the category id and the index that were
        // passed in.
        assertEquals(Triple(101, 1001, 0), await(123))
        assertTrue(thumb("thumb_100001.png").isFile && thumb("thumb_100003.png").isFile)
        // Like the full zip, the category zip is removed once unpacked.
        assertFalse(thumb("cat_1001.zip").exists())
        vm.GetGroupDetails()
        await(102)
        assertEquals(listOf(true to 1001), flags(page("background", 0)))
        assertEquals(true, ConvertUtils().GetDownloadHistory()!!.categoryDownload.single { it.categoryIds == 1001 }.downloadCompleted)

        vm.DownloadCategory(app, 101, 1001, 0)
        // A second request for a downloaded category is refused through 124 with a text, including
        // its trailing space, and no new download happens.
        assertEquals(Triple(101, 1001, "Already Category Downloaded "), await(124))

        // a marketplace opened later reads the stored history; a category whose zip is missing fails
        AppInfo.marketPlace_CategoryDownloadHistory = AppInfo.marketPlace_CategoryDownloadHistory.replace("cat_1002.zip\"", "missing.zip\"")
        val later = watch(MarketplaceViewModel(app))
        runBlocking { later.LoadStickerPreParation(app).join() } // the stored history is loaded
        await(102)
        later.DownloadCategory(app, 102, 1002, 0)
        // The failure also arrives as 124, with its own text, and the page still shows 1002 as not
        // downloaded.
        assertEquals(Triple(102, 1002, "Download Error "), await(124))
        assertEquals(listOf(false to 1002), flags(page("sticker", 0, later)))
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun dashboardPromoGivesThePreviewsAndFindsTheBackgroundBehindOne() {
        vm.LoadDashboardData(app)
        await(104)
        vm.ExtraDashboardPromoData(app)
        val previews = await(112) as List<String>
        // Previews are local paths in the thumbnail folder, one per promo item, in item order.
        assertEquals(listOf(thumb("promo_100001.png").path, thumb("promo_100002.png").path), previews)
        assertTrue(previews.all { File(it).isFile })

        // Given a preview path, the view model finds the item behind it and stores the type and
        // the item as JSON in AppInfo.
        vm.FindDashBoardPromo_Items(previews[1])
        val chosen = Gson().fromJson(AppInfo.dashBoardPromoSelectedItem, Map::class.java)
        assertEquals("background", chosen["first"])
        // Gson reads JSON numbers into a raw Map as Double, hence 100002.0.
        assertEquals(100002.0, (chosen["second"] as Map<String, Any>)["id"])
    }

    @Test
    fun updateCheckDownloadsAgainOnlyWhenTheVersionChanged() {
        vm.LoadDashboardData(app)
        await(104)
        vm.CompareDataset(app)
        // With the cached version equal to the cloud's, CompareDataset answers 126 instead of 104.
        await(126)

        val actions = mutableListOf<Any>()
        val remoteConfig = RemoteConfig(app, InterfaceAction { actions.add(it[0]) })
        // The first GetValues adds no action. The second, run while the system property gives
        // market_data_version as 4, adds exactly new_market_data.
        remoteConfig.GetValues()
        System.setProperty("remoteconfig.market_data_version", "4")
        try {
            remoteConfig.GetValues()
        } finally {
            System.clearProperty("remoteconfig.market_data_version")
        }
        assertEquals(listOf<Any>(RemoteConfig.new_market_data), actions)

        // a cached dataset of another version is replaced by the cloud's
        AppInfo.isMarketPlace_FullZip_Data = AppInfo.isMarketPlace_FullZip_Data.replace("\"dataversion\":3", "\"dataversion\":2")
        vm.CompareDataset(app)
        await(104)
        assertEquals(3, ConvertUtils().StringToFullZip(AppInfo.isMarketPlace_FullZip_Data)!!.dataversion)
    }

    @Test
    fun eachDownloadAddsItsSizeToTheDataMeter() {
        vm.LoadStickerPreParation(app)
        await(104)
        // The meter counts bytes: after the first download it equals full_3.zip's size, and the
        // category download then adds cat_1003.zip's size.
        assertEquals(File("$market/full_3.zip").length().toInt(), AppInfo.MarketPlace_Data_Download_Meter)
        vm.DownloadCategory(app, 103, 1003, 0)
        await(123)
        assertEquals(File("$market/full_3.zip").length() + File("$market/cat_1003.zip").length(),
            AppInfo.MarketPlace_Data_Download_Meter.toLong())
    }
}
