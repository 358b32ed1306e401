/*
 * Robolectric tests of SigninActivity, the launcher's activity. With no user it starts
 * KickoffActivity for a result, and each test feeds a result back: a real KickoffActivity run, an
 * error response, or a cancel with no data. On success it must finish and open MainActivity; on an
 * error or a cancel it must just finish. clear() runs before and after every test so no signed-in
 * user or stored preference carries over.
 */
package com.zendatec

import android.app.Activity
import android.content.Intent
import com.firebase.ui.auth.FirebaseUiException
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.KickoffActivity
import com.google.firebase.auth.FirebaseAuth
import com.zendatec.core.AppInfo
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SigninActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    // AppInfo keeps its preferences and the auth stand-in its user between tests
    @Before @After
    fun clear() {
        AppInfo.clear()
        FirebaseAuth.getInstance().signOut()
    }

    /** The app's start: the launcher. */
    private fun start(): SigninActivity {
        // Checks that the launcher really is SigninActivity before building it.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SigninActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(SigninActivity::class.java, launcher).setup().get()
    }

    @Test
    fun theFirstStartSignsInThroughTheFlowThenOpensTheDashboard() {
        val signin = start()
        // The flow it started for a result, holding the intent to answer.
        val flow = shadowOf(signin).nextStartedActivityForResult
        assertEquals(KickoffActivity::class.java.name, flow.intent.component!!.className)
        assertNull(FirebaseAuth.getInstance().currentUser)

        // Running KickoffActivity yields a result, and that result is handed back as on a phone.
        val kickoff = Robolectric.buildActivity(KickoffActivity::class.java, flow.intent).setup().get()
        shadowOf(signin).receiveResult(flow.intent, shadowOf(kickoff).resultCode, shadowOf(kickoff).resultIntent)
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(signin.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(signin).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSignInErrorClosesTheScreen_anUnknownOneWithANotice() {
        // AppInfo is cleared each round, so the second start begins as fresh as the first.
        for (code in listOf(1, 0)) {
            AppInfo.clear()
            val signin = start()
            val flow = shadowOf(signin).nextStartedActivityForResult
            // IdpResponse's constructor that takes an exception is made accessible through
            // reflection to build an error response.
            val error = IdpResponse::class.java.getDeclaredConstructor(FirebaseUiException::class.java).apply { isAccessible = true }.newInstance(FirebaseUiException(code))
            // A cancel carrying the error response under the key the flow reads.
            shadowOf(signin).receiveResult(flow.intent, Activity.RESULT_CANCELED, Intent().putExtra("extra_idp_response", error))
            assertTrue(signin.isFinishing)
        }
        // Only code 0 brings the notice.
        assertTrue(ShadowToast.showedToast("Error 0 "))
    }

    @Test
    fun backingOutOfTheFlowClosesTheScreen() {
        val signin = start()
        val flow = shadowOf(signin).nextStartedActivityForResult
        // No data with a cancel is what backing out of the flow returns.
        shadowOf(signin).receiveResult(flow.intent, Activity.RESULT_CANCELED, null)
        assertTrue(signin.isFinishing)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
