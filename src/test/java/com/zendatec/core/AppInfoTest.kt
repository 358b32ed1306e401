package com.zendatec.core

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppInfoTest {
    @Test
    fun valuesStartAtTheirDefaultsAndPersistUnderTheirNames() {
        assertEquals(true, AppInfo.MasterViewModelUserInput)
        assertEquals(1, AppInfo.DataVersion)
        assertEquals(1, AppInfo.Cutout_IMageQuality)
        assertEquals("", AppInfo.PurchaseCheck)

        AppInfo.MasterViewModelUserInput = false
        AppInfo.Cutout_IMageQuality = 2
        AppInfo.PurchaseCheck = "1234"

        // the store Kotpref keeps (it holds on to the first test application's preferences)
        val prefs = AppInfo.preferences
        assertEquals(false, prefs.getBoolean("MasterViewModelUserInput", true))
        assertEquals(2, prefs.getInt("Cutout_IMageQuality", 0))
        assertEquals("1234", prefs.getString("PurchaseCheck", null))
    }
}
