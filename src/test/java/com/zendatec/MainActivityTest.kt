/*
 * Robolectric tests that drive the app from the launcher into MainActivity's dashboard, then check
 * what its start shows and what its taps open. launch() builds SigninActivity from the launcher
 * intent and lets its one-second delay pass. It then builds MainActivity from the intent that
 * SigninActivity started, recording in shown the tag of each fragment whose view is made. start()
 * also waits for the promos and for AppInfo.appOnetimeExecuter to grow, so no launch work is still
 * running when a test goes on. Tests wait through until(), which runs the main looper in steps
 * while worker threads finish.
 */
package com.zendatec

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.firebase.ui.auth.KickoffActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.zzx
import com.google.gson.Gson
import com.zendatec.core.AppInfo
import com.zendatec.core.work.WorkSystem
import com.zendatec.model.MetaDataUtils
import com.zendatec.ui.dashboard.DashboardFragment
import com.zendatec.ui.market.MarketPlaceActivity
import com.zendatec.ui.premium.UpgradeActivity
import com.zendatec.ui.whatsnew.WhatsnewDialog
import com.zendatec.utils.ConvertUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The Robolectric application; its package manager supplies the launcher intent that every
     * launch starts from.
     */
    private val app = RuntimeEnvironment.getApplication()

    // AppInfo keeps its preferences between tests
    @Before @After
    fun clearAppInfo() {
        AppInfo.clear()
        FirebaseAuth.getInstance().signOut()
        // Undoes the computation-scheduler handler that one test installs; without it, later
        // tests' dashboard throttles would run on a clock nothing advances.
        RxJavaPlugins.reset()
        // Tests set these properties to fake a newer app version, a newer market dataset and a
        // folder of cloud files; clearing them keeps each of those changes inside its own test.
        listOf("remoteconfig.current_google_play_app_version_code", "remoteconfig.market_data_version", "firestore.dir").forEach { System.clearProperty(it) }
    }

    /**
     * The SigninActivity from the latest launch(), kept so a test can check that it finished and
     * started nothing more.
     */
    private lateinit var entry: SigninActivity
    /** The tags of the dashboard's parts, in the order their views were made. */
    private val shown = mutableListOf<String?>()

    /** A later start (signed in before): the launcher opens the dashboard after a second. */
    private fun launch(): MainActivity {
        AppInfo.appSplashScreenCount = 1
        entry = Robolectric.buildActivity(SigninActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Moves the main looper's clock one second so the launcher's delayed start of MainActivity
        // runs; without it nextStartedActivity below would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Built but not yet set up, so the callbacks are in place before the first fragment views
        // exist.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(entry).nextStartedActivity)
        // Registered recursively (true), so the dashboard's child fragments, such as the
        // placeholder and promo parts, are recorded as well.
        main.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) { shown.add(f.tag) }
        }, true)
        return main.setup().get()
    }

    /** Launched, the market data loaded and the launch's tasks run: nothing runs on after the test. */
    private fun start(): MainActivity {
        // The count before this launch; waiting for it to grow covers both the first run (0 to 1)
        // and later ones (1 to 2).
        val launches = AppInfo.appOnetimeExecuter
        return launch().also { promos(it); until("launch tasks") { AppInfo.appOnetimeExecuter > launches } }
    }

    /**
     * Checks done() before each step, so a condition that already holds costs nothing. Each round
     * runs 50 ms of the main looper's clock and sleeps 20 ms of real time so worker threads can
     * progress, failing with "no <what>" after 30 s of wall time.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("no $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Fails if no fragment carries the tag, since the cast does not accept null.
     */
    private fun dashboard(a: MainActivity) = a.supportFragmentManager.findFragmentByTag("DashboardFragment") as DashboardFragment
    /**
     * Null when the dashboard has no child with that tag; tests rely on this to show the
     * placeholder is gone.
     */
    private fun child(a: MainActivity, tag: String) = dashboard(a).childFragmentManager.findFragmentByTag(tag)
    private fun promos(a: MainActivity): RecyclerView {
        // The promo fragment's view appears only after the market data loads, so this waits for it
        // before looking up the list.
        until("promos") { child(a, "DashBoardPromoFragement")?.view != null }
        return child(a, "DashBoardPromoFragement")!!.requireView().findViewById<RecyclerView>(R.id.display_promo)!!
    }

    /** A tap on the dashboard goes through its 500 ms throttle; the screen draws its frames (the drawer slides) until it took effect. */
    private fun tap(a: MainActivity, id: Int, done: () -> Boolean) {
        a.findViewById<View>(id)!!.performClick()
        // Frames are drawn in every round because the drawer's slide advances only as the screen
        // draws.
        until("the tap's effect") { frames(a); done() }
    }

    /**
     * 40 frames of 16 ms each run 640 ms of looper time. Each frame is drawn into a 1x1 bitmap,
     * which is enough to make drawing-driven animations advance.
     */
    private fun frames(a: MainActivity) = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        a.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }

    /**
     * Each call removes the intent it returns, so the next call gives the following start or null;
     * the last test uses this to show nothing was started twice.
     */
    private fun started(a: MainActivity) = shadowOf(a).nextStartedActivity

    @Test
    fun firstRunShowsTheDashboardThenThePromosWhatsNewAndChecksPurchases() {
        val a = launch()
        // The stub market data holds two promos.
        assertEquals(2, promos(a).adapter!!.itemCount)
        // The loading placeholder is removed once the promos have loaded.
        assertNull(child(a, "DashboardSubViewFragement"))
        // the placeholder was shown while they loaded
        assertTrue(shown.indexOf("DashboardSubViewFragement") in 0 until shown.indexOf("DashBoardPromoFragement"))

        // The first run's one-time tasks take the counter from 0 to 1.
        until("first run") { AppInfo.appOnetimeExecuter == 1 }
        // The stored device metadata is JSON and says the device is not a tablet.
        assertEquals(false, Gson().fromJson(AppInfo.appMetainfo, MetaDataUtils::class.java).isTablet)
        // the daily reminder is armed
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork(WorkSystem.REMINDER).get().single().state)
        until("what's new") { a.supportFragmentManager.fragments.any { it is WhatsnewDialog } }
        assertNotEquals("", AppInfo.PurchaseCheck)
        // Billing reports by toast; the exact text, spaces included, is what this waits for.
        until("billing") { ShadowToast.showedToast(" Success to Connect to Billing ") }
        assertEquals(-567, AppInfo.userType)
    }

    @Test
    fun tappingAPromoOpensTheGalleryWithItsBackgroundChosen() {
        // With the flag set, the tap skips the storage request that the cutout test sees and goes
        // straight to the gallery.
        AppInfo.IsAppPermissionGranted = true
        val a = start()
        val grid = promos(a)
        // Lets the list lay out its rows; findViewHolderForAdapterPosition gives null for a row
        // that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle()
        // Position 1 is the second promo, background 100002, whose thumbnail is promo_100002.png.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.background_images_promo)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val gallery = started(a)
        assertEquals(GalleryActivity::class.java.name, gallery.component!!.className)
        assertEquals("BundleCutout", gallery.getStringExtra("BundleAction"))
        assertTrue(AppInfo.DashBoardPromoselectedthumbnailPath.endsWith("promo_100002.png"))
        // The choice is stored as JSON, a pair of the item's kind and the item itself.
        assertTrue(AppInfo.dashBoardPromoSelectedItem.startsWith("{\"first\":\"background\",\"second\":{\"id\":100002"))
    }

    @Test
    fun aNewerDatasetBringsItsPromosAndATapChoosesFromThem() {
        AppInfo.IsAppPermissionGranted = true
        // A first start stores dataset 3 from the stubs.
        start()
        // the cloud's dataset 4 promotes one background only
        val cloud = File(Files.createTempDirectory("firestore").toFile(), "2/fullzip").apply { mkdirs() }
        // Copies the stub dataset, raises its version from 3 to 4, keeps only 100002 in the
        // promoted ids and drops promo_100001.png from the escaped list of file names.
        File(cloud, "fz500002.json").writeText(File("stubs/data/firestore/2/fullzip/fz500001.json").readText()
            .replace("\"dataversion\": 3", "\"dataversion\": 4").replace("[100001, 100002]", "[100002]")
            .replace("""[\\\"promo_100001.png\\\", """, "["))
        // cloud is T/2/fullzip, so cloud.parentFile.parent is T, the root that holds the 2 folder.
        System.setProperty("firestore.dir", cloud.parentFile.parent)
        System.setProperty("remoteconfig.market_data_version", "4")
        AppInfo.ChecklatestMarketDataset = System.currentTimeMillis().toString() // Remote Config tells of it, not the 3-day check
        val a = launch()
        // The new dataset replaces the promos while the app runs, so this waits for the list to
        // shrink to one row.
        until("the new promos") { child(a, "DashBoardPromoFragement")?.view?.findViewById<RecyclerView>(R.id.display_promo)?.adapter?.itemCount == 1 }
        assertEquals(4, ConvertUtils().StringToFullZip(AppInfo.isMarketPlace_FullZip_Data)!!.dataversion)
        val grid = promos(a)
        shadowOf(Looper.getMainLooper()).idle()
        // Position 0 is now the only promo, 100002.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.background_images_promo)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppInfo.DashBoardPromoselectedthumbnailPath.endsWith("promo_100002.png"))
        assertTrue(AppInfo.dashBoardPromoSelectedItem.startsWith("{\"first\":\"background\",\"second\":{\"id\":100002"))
    }

    @Test
    fun cutoutAsksForStorageOnceThenOpensTheGallery_cropAndPremiumOpenTheirScreens() {
        // IsAppPermissionGranted stays unset here, so the cutout tap asks for storage.
        val a = start()
        tap(a, R.id.cutout_feature) { shadowOf(a).lastRequestedPermission != null }
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0])
        // Robolectric records the permission request as an activity start; taking it here leaves
        // the gallery as the next start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(a).action)
        // Even with the request denied, the gallery still opens.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        var next = started(a)
        assertEquals(GalleryActivity::class.java.name, next.component!!.className)
        assertEquals("BundleCutout" to "GalleryFragment", next.getStringExtra("BundleAction") to next.getStringExtra("Screen"))

        // Peeking does not remove the intent, so started(a) below still gets it.
        tap(a, R.id.crop_feature) { shadowOf(a).peekNextStartedActivity() != null }
        next = started(a)
        assertEquals(GalleryActivity::class.java.name to "BundleCrop", next.component!!.className to next.getStringExtra("BundleAction"))
        tap(a, R.id.Imageview_app_premium) { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(UpgradeActivity::class.java.name, started(a).component!!.className)
    }

    @Test
    fun theUserIconTogglesTheDrawerWhoseItemsOpenTheirScreensOrSignOut() {
        // A current user is in place before the start, so the sign-out row has a user to remove.
        FirebaseAuth.getInstance().updateCurrentUser(zzx("u1", "A user", null, true))
        val a = start()
        val drawer = a.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        val list = a.findViewById<RecyclerView>(R.id.nav_list)!!
        // Opens the drawer with the user icon, taps row i, draws frames so the drawer can slide
        // shut, and checks that it closed.
        fun item(i: Int) {
            tap(a, R.id.id_imageview_user_settings) { drawer.isDrawerOpen(a.findViewById<View>(R.id.nav_view)!!) }
            list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.menu_root)!!.performClick()
            frames(a)
            assertFalse(drawer.isDrawerOpen(a.findViewById<View>(R.id.nav_view)!!))
        }
        // The rows exist only once the drawer has been opened, so their labels are read after the
        // first item().
        item(3)
        assertEquals(listOf("What's new", "Rate us", "Marketplace", "Settings", "Sign out"),
            (0..4).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.textView_menu_label)!!.text.toString() })
        val next = started(a)
        assertEquals(ExtraActivity::class.java.name to "SettingsFragement", next.component!!.className to next.getStringExtra("Screen"))
        item(2)
        assertEquals(MarketPlaceActivity::class.java.name, started(a).component!!.className)
        item(1)
        assertEquals("market://details?id=com.zendatec", started(a).dataString)
        // The start's own what's-new dialog is dismissed, so the check after item(0) sees a dialog
        // that row opened.
        a.supportFragmentManager.fragments.filterIsInstance<WhatsnewDialog>().forEach { it.dismiss() }
        item(0)
        assertTrue(a.supportFragmentManager.fragments.any { it is WhatsnewDialog })

        // sign-out leaves the dashboard for the sign-in flow
        item(4)
        // Sign-out finishes the dashboard; it may do so later than the tap.
        until("sign-out") { a.isFinishing }
        assertNull(FirebaseAuth.getInstance().currentUser)
        // With no user, a fresh SigninActivity starts the sign-in flow again.
        val signin = Robolectric.buildActivity(SigninActivity::class.java, started(a)).setup().get()
        assertEquals(KickoffActivity::class.java.name, shadowOf(signin).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun withNoInternetTheFirstRunShowsTheNoInternetScreenAndTheNoticeForSixSeconds() {
        // No active network at the start.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val a = launch()
        until("notice") { texts(a.window.decorView).contains("Dismiss") }
        // the no-internet screen in place of the loading placeholder
        assertTrue(child(a, "NoInternetFragment")?.view != null)
        assertNull(child(a, "DashboardSubViewFragement"))
        // About 5.5 s after the notice appeared, it is still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500))
        assertTrue(texts(a.window.decorView).contains("Dismiss"))
        // About 7.5 s in all, it is gone, while the no-internet text stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(texts(a.window.decorView).contains("Dismiss"))
        assertTrue(texts(a.window.decorView).contains("No internet connection"))
    }

    @Test
    fun laterLaunchesRunTheTimedTasks_aNewerVersionAsksForTheUpdate() {
        // A first start takes the counter to 1, so the next start is a later launch.
        start()
        // A remote version code of 999 is above the app's own, which marks a newer version.
        System.setProperty("remoteconfig.current_google_play_app_version_code", "999")
        val a = start()
        until("update dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        // The second launch's tasks ran, taking the counter from 1 to 2.
        assertEquals(2, AppInfo.appOnetimeExecuter)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Update available", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The dialog cannot be dismissed without a choice.
        assertFalse(shadowOf(dialog).isCancelable)
        assertTrue(AppInfo.IsNewversionFouns)
        // the upgrade screen for a free user (each timer's first check passes)
        assertEquals(UpgradeActivity::class.java.name, started(a).component!!.className)
        // The positive button opens the app's store listing.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=com.zendatec", started(a).dataString)
    }

    @Test
    fun backClosesTheDrawerThenLeavesForGoodOnASecondPressWithinFiveSeconds() {
        val a = start()
        // The launcher's SigninActivity finishes once it has opened the dashboard.
        assertTrue(entry.isFinishing)
        tap(a, R.id.id_imageview_user_settings) { a.findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(a.findViewById<View>(R.id.nav_view)!!) }
        // With the drawer open, the first back only closes it and shows no toast.
        a.onBackPressed()
        frames(a)
        assertFalse(a.findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(a.findViewById<View>(R.id.nav_view)!!))
        assertFalse(ShadowToast.showedToast("Press back again to exit"))
        a.onBackPressed()
        assertTrue(ShadowToast.showedToast("Press back again to exit"))
        assertFalse(a.isFinishing)
        // A third press, within the window the toast opened, finishes the dashboard.
        a.onBackPressed()
        assertTrue(a.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Two seconds later the launcher has started nothing more.
        assertNull(shadowOf(entry).nextStartedActivity)
    }

    @Test
    fun theSplashOpensTheDashboardAndFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // One second of looper time lets the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aDashboardViewMadeAgainRepeatsNoTapAndRunsEachTapOnce() {
        val a = start()
        // the dashboard's taps go through its throttle on the test's clock from its next view on
        val clock = TestScheduler()
        // Every request for the computation scheduler gets the test clock; installed after
        // start(), so only views made from now on use it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val dash = dashboard(a)
        // 500 ms is the throttle's window; the idle then runs what the throttle posts to the main
        // thread.
        fun tick() { clock.advanceTimeBy(500, TimeUnit.MILLISECONDS); shadowOf(Looper.getMainLooper()).idle() }
        // its view made again with the same fragment, as on a return from the back stack
        fun remake() { a.supportFragmentManager.beginTransaction().detach(dash).commitNow(); a.supportFragmentManager.beginTransaction().attach(dash).commitNow(); tick() }
        fun tapPremium() { a.findViewById<View>(R.id.Imageview_app_premium)!!.performClick(); tick() }
        // Remakes the view once so its taps run on the test clock.
        remake()
        tapPremium()
        assertEquals(UpgradeActivity::class.java.name, started(a).component!!.className)
        remake()
        // Two more remakes; the asserts below check that one tap still starts exactly one
        // activity.
        remake()
        tapPremium()
        assertEquals(UpgradeActivity::class.java.name, started(a).component!!.className)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    /**
     * A hidden view hides all its children's texts as well, so only what is on screen is
     * collected.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
