/*
 * Robolectric tests of GalleryActivity, opened with a "BundleAction" extra for a cut-out or a
 * crop, over pictures placed on the simulated device through PhonePictures. They cover the date
 * timeline and its paging, the crop round trip, the empty state with its picker, samples and
 * permission flow, the albums tab up to Android 10, and the free user's banner. The tests wait
 * with waitUntil before touching lists and fragments, and read what the activity started through
 * its shadow. OsDup is installed as a shadow, native graphics lets pictures decode and draw, and
 * AppInfo is cleared after each test.
 */
package com.zendatec

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zendatec.PhonePictures.Companion.waitUntil
import com.zendatec.core.AppInfo
import com.zendatec.ui.rebuildgallery.EmptyGalleryFragement
import com.zendatec.ui.rebuildgallery.GalleyAdapterTime
import com.zendatec.utils.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [OsDup::class])
class GalleryActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test registers its own PhonePictures.
     */
    private val phone = PhonePictures.register()

    @After
    fun clearAppInfo() = AppInfo.clear()

    /** Opens the gallery as MainActivity does, for a cut-out or a crop. */
    private fun start(action: String) =
        Robolectric.buildActivity(GalleryActivity::class.java, Intent(app, GalleryActivity::class.java).putExtra("BundleAction", action)).setup()
    /**
     * open suits tests that only need the activity; start keeps the controller, so a test can
     * destroy the activity later.
     */
    private fun open(action: String): GalleryActivity = start(action).get()

    /**
     * Finds a view on the activity and fails at once through !! when the id is missing.
     */
    private fun <T : View> GalleryActivity.v(id: Int): T = findViewById<T>(id)!!
    private fun timeline(activity: GalleryActivity): RecyclerView = activity.v(R.id.gallery_recyclerview)

    @Test
    fun theTimelineShowsThePhotosAndAPickedOneIsCutOut() {
        // Position 1 holds uris[0] and position 3 holds uris[1], each right after its day's
        // header, as the clicks below check.
        val uris = phone.add("Camera", 3)
        val activity = open("BundleCutout")
        // Position 5, the last of the six items, exists only once the whole list is bound.
        waitUntil { timeline(activity).findViewHolderForAdapterPosition(5) != null }
        assertEquals("Gallery", activity.v<TextView>(R.id._levelthree_Appbar_title).text)
        // Child 0 of the action-bar switcher is the plain title; the albums test below sees the
        // tabs, child 1, on Q.
        assertEquals(0, activity.v<ViewSwitcher>(R.id.switch_view_actionbar).displayedChild)
        assertEquals(6, timeline(activity).adapter!!.itemCount) // three days: a header and a photo each
        timeline(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val cutout = shadowOf(activity).nextStartedActivity
        assertEquals(CutoutActivity::class.java.name, cutout.component!!.className)
        assertEquals(uris[0].toString(), cutout.getStringExtra("CutOut_URL"))
        assertEquals("BundleCutout", cutout.getStringExtra("BundleAction"))

        phone.pictures[1].file.delete() // a photo whose file is gone is still handed on
        // Position 3 is the second photo, after the second header.
        timeline(activity).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(uris[1].toString(), shadowOf(activity).nextStartedActivity.getStringExtra("CutOut_URL"))
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // Seventy photos is more than one page: the first load stops at 60 and the rest come after
        // scrolling.
        phone.add("Camera", 70)
        val activity = open("BundleCutout")
        // A lambda, because the adapter may not be set yet when the activity returns, so it is
        // read again on each check.
        val adapter = { timeline(activity).adapter as GalleyAdapterTime? }
        waitUntil { adapter()?.getList()?.size == 60 }
        // Reaching the last item triggers the next page, which brings in the remaining 70 - 60 =
        // 10 photos.
        timeline(activity).scrollToPosition(adapter()!!.itemCount - 1)
        waitUntil { adapter()!!.getList().size == 70 }
    }

    @Test
    fun aCropIsCutOutFromTheCroppedFile() {
        phone.add("Camera", 1)
        val activity = open("BundleCrop")
        // Position 1 is the only photo, after its header.
        waitUntil { timeline(activity).findViewHolderForAdapterPosition(1) != null }
        timeline(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val crop = shadowOf(activity).nextStartedActivity
        // In crop mode a click does not go to the cut-out screen; it starts the crop action with
        // an output URI.
        assertEquals("com.android.camera.action.CROP", crop.action)
        val output = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals(File(app.cacheDir, "crop_temp").path, File(output.path!!).parent)
        PhonePictures.picture(File(output.path!!)) // the crop screen writes its result there
        // RESULT_OK with an empty intent shows the activity takes the crop from the output path it
        // chose, not from the result data.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, Intent())
        val cutout = shadowOf(activity).nextStartedActivity
        assertEquals("BundleCrop", cutout.getStringExtra("BundleAction"))
        // The cut-out gets the output path itself, not a URI string.
        assertEquals(output.path, cutout.getStringExtra("CutOut_URL"))
    }

    @Test
    fun anEmptyGalleryOffersThePickerAndSamples() {
        val activity = open("BundleCutout")
        // With no pictures, the gallery shows the empty fragment; once its view exists, the empty
        // state is laid out.
        waitUntil { activity.supportFragmentManager.fragments.any { it is EmptyGalleryFragement && it.view != null } }
        assertEquals("Select an image", activity.v<TextView>(R.id._levelthree_Appbar_title).text)
        assertEquals(0, activity.v<ViewSwitcher>(R.id.viewswitcher_no_images).displayedChild) // asks for the permission

        // The picker is the document picker, and its result goes straight to the cut-out screen.
        activity.v<View>(R.id.button_get_images).performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // A picture added now gives the picker a real URI to return.
        val picked = phone.add("Download", 1)[0]
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(picked.toString(), shadowOf(activity).nextStartedActivity.getStringExtra("CutOut_URL"))

        val samples = activity.v<RecyclerView>(R.id.recyclerView_sample_try)
        // The first of the three samples is written to the cache as sample_image.jpg and passed on
        // as a file URI.
        assertEquals(3, samples.adapter!!.itemCount)
        samples.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The cut-out starts some time after the click, not within it, so the test waits for the
        // started intent.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val sample = File(app.cacheDir, "sample_image.jpg")
        assertEquals("file://${sample.path}", shadowOf(activity).nextStartedActivity.getStringExtra("CutOut_URL"))
        assertTrue(sample.length() > 0)
    }

    @Test
    fun thePermissionIsAskedAndItsAnswerKept() {
        val activity = open("BundleCutout")
        waitUntil { activity.supportFragmentManager.fragments.any { it is EmptyGalleryFragement && it.view != null } }
        activity.v<View>(R.id.textView_app_permission).performClick()
        // Tapping the text requests READ_EXTERNAL_STORAGE and records in AppInfo that the request
        // was shown.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        assertTrue(AppInfo.IsAppPermissionDialogShown)
        val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Request code 1 with both permissions denied leaves the permission recorded as not
        // granted.
        activity.onRequestPermissionsResult(1, storage, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertFalse(AppInfo.IsAppPermissionGranted)

        // Granted before but taken away since: the app-permission dialog points to the settings
        AppInfo.IsAppPermissionGranted = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // taps closer than that count once
        activity.v<View>(R.id.textView_app_permission).performClick()
        // With the permission recorded as granted but not held, the tap shows the app's own dialog
        // instead of the system request.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // READ granted with WRITE denied is enough to record the grant and reload the gallery.
        activity.onRequestPermissionsResult(1, storage, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertTrue(AppInfo.IsAppPermissionGranted)
        assertEquals("Gallery", activity.v<TextView>(R.id._levelthree_Appbar_title).text) // the gallery loads again
    }

    @Test
    fun upToAndroid10TheAlbumsTabListsTheFoldersAndTheirPhotos() {
        phone.add("Camera", 2)
        phone.add("Screenshots", 1)
        // SDK_INT is a static field that outlives the test, so the finally block sets it back.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            val activity = open("BundleCutout")
            // On Q the action bar shows the tabs, child 1, instead of the title.
            assertEquals(1, activity.v<ViewSwitcher>(R.id.switch_view_actionbar).displayedChild) // the tabs
            val albumTab = activity.v<TextView>(R.id.switch_Albumphotos_indicator)
            albumTab.performClick()
            assertEquals(1, activity.v<ViewPager2>(R.id.gallery_viewpager).currentItem)
            assertEquals(app.getColor(R.color.gallery_TabTextHiglight), albumTab.currentTextColor)
            // The page change reaches IsAlbumFragementSelected only after a delay, so the test
            // waits for it.
            waitUntil { activity.IsAlbumFragementSelected } // the page change, throttled

            val folders = activity.v<RecyclerView>(R.id.mainFolderlist)
            waitUntil { folders.findViewHolderForAdapterPosition(1) != null }
            // Each folder shows its name with its photo count: 2 for Camera and 1 for Screenshots.
            assertEquals("Camera (2)", folders.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.textView_albumfolder_name)!!.text)
            assertEquals("Screenshots (1)", folders.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.textView_albumfolder_name)!!.text)
            val switcher = activity.v<ViewSwitcher>(R.id.switch_view_recyclerview)
            val photos = activity.v<RecyclerView>(R.id.imagelist)
            folders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // Switcher child 1 is the chosen folder's photo list, and position 3 is its last item.
            waitUntil { switcher.displayedChild == 1 && photos.findViewHolderForAdapterPosition(3) != null }
            assertEquals(4, photos.adapter!!.itemCount) // two days: a header and a photo each

            activity.onBackPressed() // back inside a folder goes to the folders
            assertEquals(0, switcher.displayedChild)
            // Back is consumed inside a folder, so the activity does not finish.
            assertFalse(activity.isFinishing)

            folders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            waitUntil { switcher.displayedChild == 1 && photos.findViewHolderForAdapterPosition(1) != null }
            photos.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            // Here the cut-out gets a file URI built from the picture's path, not the content URI
            // the timeline passes.
            assertEquals("file://" + phone.pictures[0].file.path, shadowOf(activity).nextStartedActivity.getStringExtra("CutOut_URL"))
        } finally {
            // Sets SDK_INT to VANILLA_ICE_CREAM whether or not the test passed.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }

    @Test
    fun theBannerIsForFreeUsersWithThePermission() {
        // Only the user type differs between the first two visits: -568 hides the banner
        // placeholder and -567 shows it.
        AppInfo.userType = -568
        val placeholder = { activity: GalleryActivity -> activity.v<TextView>(R.id.advertisement_textview_layout) }
        assertEquals(View.GONE, placeholder(open("BundleCutout")).visibility)
        AppInfo.userType = -567 // free, but no permission yet
        val free = start("BundleCutout")
        val activity = free.get()
        assertEquals(View.VISIBLE, placeholder(activity).visibility)

        // Called directly, because without the permission the banner does not load by itself; it
        // adds one banner view to the container.
        activity.FreeUserLoadAds()
        assertEquals(1, activity.v<FrameLayout>(R.id.ad_view_container).childCount)
        shadowOf(Looper.getMainLooper()).idle()
        // The height of 50 kept here sizes the next visit's placeholder as getPx(50) + 5.
        assertEquals(50, AppInfo.temp_AdaptiveBannerheight) // the banner's height, kept
        free.destroy() // closing the gallery destroys its banner
        assertTrue(ReflectionHelpers.getField(activity.v<FrameLayout>(R.id.ad_view_container).getChildAt(0), "destroyed"))
        val next = open("BundleCutout")
        next.FreeUserLoadAds()
        assertEquals(Screen.INSTANCE.getPx(50) + 5, placeholder(next).maxHeight) // the placeholder is sized for it

        // with the permission, about one visit in four loads the banner by itself, under the photos
        AppInfo.IsAppPermissionGranted = true
        phone.add("Camera", 1)
        // Up to 60 visits are opened and the first one with a banner is used; first throws if none
        // has one.
        val visit = generateSequence { open("BundleCutout").also { shadowOf(Looper.getMainLooper()).idle() } }
            .take(60).first { it.v<FrameLayout>(R.id.ad_view_container).childCount == 1 }
        val banner = visit.v<FrameLayout>(R.id.ad_view_container).getChildAt(0)
        // Waits until the photo is bound and the banner measured, so the heights and positions are
        // real.
        waitUntil { timeline(visit).findViewHolderForAdapterPosition(1) != null && banner.height > 0 }
        assertEquals(Screen.INSTANCE.getPx(50), banner.height)
        val top = { view: View -> IntArray(2).also { view.getLocationInWindow(it) }[1] }
        // In window coordinates, the timeline's top plus its height must not pass the banner's
        // top.
        assertTrue(top(timeline(visit)) + timeline(visit).height <= top(banner))
    }
}
