/*
 * Robolectric tests of ExtraActivity, which picks its screen from the "Screen" extra: the settings
 * screen, the saved-picture preview and the timing of the rate prompt. Each test builds the
 * activity through start, then reads views, fragments and the intents the activity fired through
 * its shadow. AppInfo is the state shared with the code under test. Tests write its fields before
 * start to choose a branch, and read them afterwards to see what a screen stored. The main looper
 * is advanced by hand, so delayed prompts can be timed to the millisecond.
 */
package com.zendatec

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.zendatec.core.AppInfo
import com.zendatec.ui.rateus.RateUsDialogFragment
import com.zendatec.ui.settings.SettingsFragment
import com.zendatec.ui.sticker.SaveBackground
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExtraActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the shadow is looked up again on each use rather than held from when the test
     * object was built.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun start(vararg extras: Pair<String, String>): ExtraActivity {
        val intent = Intent(app, ExtraActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup() runs create, start, post-create, resume and visible, so views and fragments
        // already exist when the activity is returned.
        return Robolectric.buildActivity(ExtraActivity::class.java, intent).setup().get()
    }

    // AppInfo keeps its preferences between tests
    @After
    fun clearAppInfo() = AppInfo.clear()

    /**
     * The !! fails the test at once if the layout has no app-bar title view.
     */
    private fun title(activity: ExtraActivity) = activity.findViewById<TextView>(R.id._levelthree_Appbar_title)!!.text.toString()

    @Test
    fun settingsShowTheUsageAndStoreTheFolderAndQuality() {
        // With an empty folder, the folder list is expected to default to DCIM, and quality 1 is
        // expected to read as Medium.
        AppInfo.Default_Folder = ""
        AppInfo.Cutout_IMageQuality = 1
        AppInfo.MarketPlace_Data_Download_Meter = 1536
        val activity = start("Screen" to "SettingsFragement")
        assertEquals("Settings", title(activity))
        val settings = activity.supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment

        assertEquals("1.5 kB", settings.findPreference<Preference>("InternetUsageValue")!!.summary)

        val folders = settings.findPreference<ListPreference>("FolderSelection")!!
        assertArrayEquals(arrayOf("DCIM", "Pictures", "Download"), folders.entryValues)
        assertEquals("DCIM", folders.value)
        // callChangeListener runs the preference's listener as a user choice would, without
        // setting the value itself, so the asserts check what the listener stores in AppInfo and
        // writes as the summary.
        folders.callChangeListener("Pictures")
        assertEquals("Pictures", AppInfo.Default_Folder)
        assertEquals("Pictures", folders.summary)

        val quality = settings.findPreference<ListPreference>("PhotoQuality")!!
        assertEquals("1", quality.value)
        assertEquals("Medium", quality.summary)
        // The value arrives as the string "2" and is expected in AppInfo as the Int 2, so the
        // listener has to parse it.
        quality.callChangeListener("2")
        assertEquals(2, AppInfo.Cutout_IMageQuality)
        assertEquals("High", quality.summary)

        settings.findPreference<Preference>("Feedback")!!.performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so each call reads the next
        // started intent in order.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:feedback@mail.example", mail.dataString)

        settings.findPreference<Preference>("CheckforUpdate")!!.performClick()
        assertEquals("market://details?id=com.zendatec", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun previewShowsTheSavedPictureAndSharesIt() {
        // a picture the editor saved, where it saves them
        val (_, path, type) = SaveBackground(app).Process_cutout_new_process(emptyList(), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), true)
        val saved = File(path)

        val activity = start("Screen" to "PreviewCutoutFragment", "CutoutxUrl" to path, "CutoutxUrl_type" to type)
        assertEquals("Preview", title(activity))
        // The cast fails if the preview holds anything other than a BitmapDrawable.
        val picture = (activity.findViewById<ImageView>(R.id.imageView_preview)!!.drawable as BitmapDrawable).bitmap
        assertEquals(40 to 30, picture.width to picture.height)

        val share = activity.findViewById<ImageView>(R.id.imageView_crop)!!
        assertEquals(View.VISIBLE, share.visibility)
        share.performClick()
        // As with the feedback mail, the send intent sits inside a chooser.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Only the scheme and authority are compared; the rest of the content URI is the
        // provider's own path.
        assertEquals("content://com.zendatec.fileprovider", "${stream.scheme}://${stream.authority}")
        // the provider resolves it to the saved file
        app.contentResolver.query(stream, null, null, null, null)!!.use {
            it.moveToFirst()
            // The matching name and byte size show the URI maps back to the exact file written
            // above.
            assertEquals(saved.name, it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)))
            assertEquals(saved.length(), it.getLong(it.getColumnIndex(OpenableColumns.SIZE)))
        }
    }

    @Test
    fun ratePromptComesAfterTwoSecondsOnItsFirstCheckAndRateOpensTheStore() {
        // An empty ShowRateus stands for the first check.
        AppInfo.ShowRateus = ""
        val activity = start("Screen" to "SettingsFragement")
        val fragments = activity.supportFragmentManager
        // Nothing shows at 1900 ms, but 200 ms later, at 2100 ms in all, the dialog is there, so
        // the delay lies between those two times.
        looper.idleFor(Duration.ofMillis(1900))
        assertNull(fragments.findFragmentByTag("dialog"))
        looper.idleFor(Duration.ofMillis(200))
        val prompt = fragments.findFragmentByTag("dialog") as RateUsDialogFragment
        // The prompt cannot be dismissed by back or an outside tap, so only its buttons close it.
        assertFalse(prompt.isCancelable)

        // no store app here: the https listing opens instead
        shadowOf(app).checkActivities(true)
        val listing = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zendatec"))
        shadowOf(app.packageManager).addResolveInfoForIntent(listing, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.Listing" }
        })
        prompt.requireView().findViewById<View>(R.id.button_rateus)!!.performClick()
        // Idling runs whatever the click posted before the started intent and the dismissed dialog
        // are checked.
        looper.idle()
        assertEquals(listing.data, shadowOf(activity).nextStartedActivity.data)
        assertNull(fragments.findFragmentByTag("dialog"))
    }

    @Test
    fun ratePromptWaitsSevenDaysForFreeUsersAndThirtyForPremiumAndCancelCloses() {
        val day = 24 * 60 * 60 * 1000L
        // The last check is set eight days back, which is past seven days but inside thirty.
        AppInfo.ShowRateus = (System.currentTimeMillis() - 8 * day).toString()
        AppInfo.userType = 1
        val premium = start()
        // Three seconds is past the two-second delay, so a missing dialog here comes from the
        // waiting period, not the timer.
        looper.idleFor(Duration.ofSeconds(3))
        assertNull(premium.supportFragmentManager.findFragmentByTag("dialog"))

        // The timestamp stays the same and only the user type changes, so any difference in
        // outcome comes from it.
        AppInfo.userType = -567
        val free = start()
        looper.idleFor(Duration.ofSeconds(3))
        val prompt = free.supportFragmentManager.findFragmentByTag("dialog") as RateUsDialogFragment
        prompt.requireView().findViewById<View>(R.id.button_cancel)!!.performClick()
        looper.idle()
        assertNull(free.supportFragmentManager.findFragmentByTag("dialog"))
        // Cancel closes the dialog and starts no activity.
        assertNull(shadowOf(free).nextStartedActivity)
    }
}
