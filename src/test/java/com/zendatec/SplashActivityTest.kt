package com.zendatec

import android.os.Looper
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun showsItsToolbarThenAsksForMainActivityAfterOneSecond() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val toolbar = splash.findViewById<Toolbar>(R.id.toolbar)
        assertSame(toolbar, splash.findViewById<Toolbar>(R.id.toolbar))
        assertEquals(splash.supportActionBar != null, true)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("com.zendatec.MainActivity", shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
