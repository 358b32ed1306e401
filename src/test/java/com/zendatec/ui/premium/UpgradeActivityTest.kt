/*
 * Covers UpgradeActivity against TestBilling: the feature list, the prices the billing reports,
 * the trial text for the chosen plan, a purchase that ends unpaid, and a restore. open() builds
 * the activity and then advances the main looper's clock by 4 s. That way the billing answers and
 * the 3 s check after launch have both run before any view is read. Each test starts from a free
 * user (-567) with nothing owned, and the fake store is emptied again afterwards.
 */
package com.zendatec.ui.premium

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.TestBilling
import com.google.android.material.card.MaterialCardView
import com.zendatec.R
import com.zendatec.core.AppInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpgradeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freeUser() {
        // TestBilling is reached statically rather than through the activity, so its owned
        // products are emptied before and after every test.
        TestBilling.own()
        AppInfo.userType = -567
        AppInfo.PurchaseHistory = ""
    }

    @After
    fun noPurchases() = TestBilling.own()

    // As MainActivity's OnAction(1004) starts it; then the billing answers and the 3 s check run.
    private fun open(): UpgradeActivity {
        val activity = Robolectric.buildActivity(UpgradeActivity::class.java, Intent(app, UpgradeActivity::class.java)).setup().get()
        idle()
        return activity
    }

    private fun <T : View> UpgradeActivity.view(id: Int): T = findViewById<T>(id)!!
    /**
     * idleFor moves the looper's clock forward and runs delayed posts as well; plain idle() would
     * not reach the 3 s check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    private fun UpgradeActivity.text(id: Int) = view<TextView>(id).text.toString()
    private fun UpgradeActivity.color(id: Int) = view<TextView>(id).currentTextColor
    /**
     * The buy button's card colour reflects the purchase state; the tests compare its default
     * colour.
     */
    private fun UpgradeActivity.card() = view<MaterialCardView>(R.id.bottom_actio_ff).cardBackgroundColor.defaultColor

    @Test
    fun opensWithTheFeaturesThePricesBillingReportsAndTheMonthlyTrial() {
        val activity = open()
        val features = activity.view<RecyclerView>(R.id.recyclerview_features_scroll)
        assertEquals(5, features.adapter!!.itemCount)
        assertEquals("AI cutout", features.getChildAt(0).findViewById<TextView>(R.id.textView_feature_label)!!.text)
        // The three prices are the ones TestBilling's product details report.
        assertEquals("$1.99", activity.text(R.id.textview_label_layout_every_month_price))
        assertEquals("$9.99", activity.text(R.id.textview_label_layout_every_year_price))
        assertEquals("$24.99", activity.text(R.id.textview_label_layout_for_every_price))
        // Monthly is selected at open, so the 3 day trial and the monthly price show.
        assertEquals("Start your 3 day free trial", activity.text(R.id.textView_trail_period))
        assertEquals("$1.99/month", activity.text(R.id.textView_monthly_offer_details))
    }

    @Test
    fun pickingAPlanMovesTheHighlightAndChangesTheOfferText() {
        val activity = open()
        activity.view<View>(R.id.layout_every_year).performClick()
        assertEquals("Start your 7 day free trial", activity.text(R.id.textView_trail_period))
        assertEquals("$9.99/year", activity.text(R.id.textView_monthly_offer_details))
        assertEquals(ContextCompat.getColor(app, R.color.select_purchase_higlight), activity.color(R.id.textview_label_layout_every_year_title))
        assertEquals(ContextCompat.getColor(app, R.color.unselect_purchase), activity.color(R.id.textview_label_layout_every_month_title))

        // The lifetime plan has no trial or recurring price, so the offer line is hidden.
        activity.view<View>(R.id.layout_for_every).performClick()
        assertEquals("Buy once, keep it forever", activity.text(R.id.textView_trail_period))
        assertEquals(View.GONE, activity.view<View>(R.id.textView_monthly_offer_details).visibility)
    }

    @Test
    fun buyingIsAnsweredUnpaidSoTheUserStaysFree() {
        val activity = open()
        activity.view<View>(R.id.layout_every_year).performClick()
        activity.view<View>(R.id.bottom_actio_ff).performClick()
        // The buy flow answers without a paid purchase, so userType and history keep their free
        // values and the card keeps the colour of a selected plan.
        idle()
        assertEquals(-567, AppInfo.userType)
        assertEquals("", AppInfo.PurchaseHistory)
        assertEquals(ContextCompat.getColor(app, R.color.select_purchase_higlight), activity.card())
    }

    @Test
    fun restoreFindsTheYearlyPurchaseBillingReportsAndMarksItOwned() {
        val activity = open()
        // The yearly product becomes owned only after the screen opened, so only the restore tap
        // can find it.
        TestBilling.own("every_year")
        activity.view<View>(R.id.restore_option).performClick()
        // No idle is needed: userType is already updated when the click returns.
        assertEquals(-569, AppInfo.userType)
        val success = ContextCompat.getColor(app, R.color.purchase_button_layout_success)
        assertEquals(success, activity.color(R.id.textview_label_layout_every_year_title))
        assertEquals(success, activity.card())
    }
}
