/*
 * Robolectric tests show each dialog through DialogUtils or directly on the fragment manager of a
 * resumed ExtraActivity, press a button, and check what is left showing, started or reported.
 * idle() runs pending main-looper work, so each show or click is followed by it before the manager
 * is queried. Dialogs shown by DialogUtils are looked up by the tag "dialog", and the
 * InterfaceAction below collects every argument it is called with into reported.
 */
package com.zendatec.utils

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zendatec.ExtraActivity
import com.zendatec.R
import com.zendatec.core.showAdsBottomSheetDialogFragment
import com.zendatec.ui.ads.AdsDialogFragment
import com.zendatec.ui.rateus.RateUsDialogFragment
import com.zendatec.ui.whatsnew.WhatsnewDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogUtilsTest {
    /**
     * setup() takes the activity through create, start and resume, so its fragment manager can
     * commit transactions.
     */
    private val host = Robolectric.buildActivity(ExtraActivity::class.java).setup().get()
    private val fragments = host.supportFragmentManager
    private val reported = mutableListOf<Any?>()
    private val callbacks = object : InterfaceAction {
        override fun OnAction(vararg args: Any?) { reported.addAll(args) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun whatsNewOpensFullScreenAndItsButtonCloses() {
        DialogUtils(fragments, host).WhatsnewDialogPopup()
        idle()
        val dialog = fragments.findFragmentByTag("dialog") as WhatsnewDialog
        assertTrue(dialog.requireDialog().isShowing)
        // The action button's click dismisses the dialog, after which no fragment holds the tag.
        dialog.requireView().findViewById<View>(R.id.button_action_button)!!.performClick()
        idle()
        assertNull(fragments.findFragmentByTag("dialog"))
    }

    @Test
    fun rateUsAndWhatsNewShowThemselvesOnTheManager() {
        // Each dialog is dismissed at the end of its pass, so the second is shown on an empty
        // manager.
        for (dialog in listOf(RateUsDialogFragment().apply { setOnConnection(callbacks) }, WhatsnewDialog().apply { setOnConnection(callbacks) })) {
            dialog.show(fragments, "shown")
            idle()
            assertTrue(dialog.requireDialog().isShowing)
            dialog.dismiss()
            idle()
        }
    }

    @Test
    fun appPermissionDialogOpensTheAppSettings() {
        DialogUtils(fragments, host).ShowAppPermission(host)
        // This dialog is a plain AlertDialog rather than a fragment, so it is found through
        // Robolectric's record of the latest dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(host.getString(R.string.app_permission_description), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // nextStartedActivity returns the intent the positive button started; its data URI names
        // this app's package.
        val settings = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.zendatec", settings.dataString)
    }

    @Test
    fun adsSheetReportsShowAdOrPremiumAndCloseReportsNothing() {
        // Close has no code: listOfNotNull(null) is empty, so the close button must report
        // nothing.
        for ((button, code) in listOf(R.id.button_show_ads to -251, R.id.button_purchase_premium to -252, R.id.imageView_close to null)) {
            reported.clear()
            // Here DialogUtils gets the callbacks instead of the activity as its second argument,
            // so button presses reach reported.
            DialogUtils(fragments, callbacks).ShowAdsDialog()
            idle()
            val sheet = fragments.findFragmentByTag("dialog") as showAdsBottomSheetDialogFragment
            // The sheet cannot be dismissed by back or an outside touch, leaving its buttons as
            // the only way out.
            assertFalse(sheet.isCancelable)
            sheet.requireView().findViewById<View>(button)!!.performClick()
            idle()
            assertEquals(listOfNotNull(code), reported)
            assertNull(fragments.findFragmentByTag("dialog"))
        }
    }

    @Test
    fun adLoadingPopupIsCancelableAndTheNextDialogReplacesIt() {
        val dialogs = DialogUtils(fragments, host)
        dialogs.AdsDialogPopup()
        idle()
        val popup = fragments.findFragmentByTag("dialog") as AdsDialogFragment
        assertTrue(popup.isCancelable)
        assertTrue(popup.requireDialog().isShowing)

        // Showing another dialog under the same tag removes the loading popup, so it is no longer
        // added.
        dialogs.WhatsnewDialogPopup()
        idle()
        assertTrue(fragments.findFragmentByTag("dialog") is WhatsnewDialog)
        assertFalse(popup.isAdded)
    }
}
