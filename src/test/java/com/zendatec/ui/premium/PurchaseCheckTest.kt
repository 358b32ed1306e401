/*
 * Checks how the purchase check turns what TestBilling reports as owned into AppInfo.userType:
 * -567 with nothing owned, -568 for every_month, -569 for every_year and -570 for inapp_lifetime.
 * check() sets the owned products, starts Premiumviewmodel's connection and idles the main looper,
 * so the billing callbacks land before userType is read.
 */
package com.zendatec.ui.premium

import android.os.Looper
import com.android.billingclient.api.TestBilling
import com.zendatec.core.AppInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The purchase check as MainActivity runs it: Premiumviewmodel.startConnection -> PurchaseTask.
@RunWith(RobolectricTestRunner::class)
class PurchaseCheckTest {
    @Before
    fun freeUser() {
        // own() with no products empties the fake store, and the user is set back to the free
        // values.
        TestBilling.own()
        AppInfo.userType = -567
        AppInfo.PurchaseHistory = ""
    }

    @After
    fun noPurchases() = TestBilling.own()

    private fun check(vararg owned: String): Int {
        TestBilling.own(*owned)
        Premiumviewmodel().startConnection(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idle()
        return AppInfo.userType
    }

    @Test
    fun noPurchaseIsFreeAndEachProductGivesItsUserType() {
        assertEquals(-567, check())
        assertEquals("", AppInfo.PurchaseHistory)
        assertEquals(-568, check("every_month"))
        assertEquals(-569, check("every_year"))
        assertEquals(-570, check("inapp_lifetime"))
    }

    @Test
    fun aLapsedPurchaseMakesThePaidUserFreeAgain() {
        assertEquals(-569, check("every_year"))
        // Once the purchase is no longer reported, userType returns to -567 and the stored history
        // is emptied.
        assertEquals(-567, check())
        assertEquals("", AppInfo.PurchaseHistory)
    }

    @Test
    fun twoPurchasesStillMakeTheUserPaid() {
        // With two products owned, the answer is every_month's -568.
        assertEquals(-568, check("every_month", "inapp_lifetime"))
    }
}
