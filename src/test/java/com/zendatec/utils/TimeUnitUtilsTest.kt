/*
 * Checks CheckRotain, which answers (due, now) for a check type and a target, keeping the last
 * time of each type as a millisecond string in AppInfo.
 */
package com.zendatec.utils

import com.zendatec.core.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeUnitUtilsTest {
    private val utils = TimeUnitUtils()

    @Test
    fun firstCheckStoresTheTimeAndAnswersTrue() {
        val before = System.currentTimeMillis()
        val (due, now) = utils.CheckRotain(TimeUnitUtils.ShowRateUS, 60)
        assertTrue(due)
        assertTrue(now >= before)
        // The returned time is exactly what gets stored.
        assertEquals(now.toString(), AppInfo.ShowRateus)
        // other types keep their own stored time
        assertEquals("", AppInfo.RemoteConfigCheck)
    }

    @Test
    fun laterChecksAnswerWhetherMoreThanTheTargetHasPassed() {
        val minute = 60_000L
        AppInfo.RemoteConfigCheck = (System.currentTimeMillis() - 30 * minute).toString()
        // The test treats the target as minutes: 30 minutes elapsed against 60 is not due, and 61
        // against 60 is due.
        assertEquals(false, utils.CheckRotain(TimeUnitUtils.CheckRemoteConfig, 60).first)

        AppInfo.RemoteConfigCheck = (System.currentTimeMillis() - 61 * minute).toString()
        assertEquals(true, utils.CheckRotain(TimeUnitUtils.CheckRemoteConfig, 60).first)
        // a later check does not rewrite the stored time
        assertEquals(true, utils.CheckRotain(TimeUnitUtils.CheckRemoteConfig, 60).first)

        // an unknown type reads and writes the purchase check time
        AppInfo.PurchaseCheck = (System.currentTimeMillis() - 10 * minute).toString()
        // 10 minutes have passed, which is below a target of 300 but above one of 5.
        assertEquals(false, utils.CheckRotain(-1, 5 * 60).first)
        assertEquals(true, utils.CheckRotain(-1, 5).first)
    }
}
