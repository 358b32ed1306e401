/*
 * Runs the premium upgrade screen: it connects to Google Play Billing, loads subscription and
 * in-app product details, shows their prices on three selectable plan cards, and starts the
 * purchase flow for the selected plan. onCreate calls LoadFeatures and then binding, which wires
 * the clicks, starts the billing connection and schedules a check of owned purchases. A successful
 * connection runs querySkuDetails, which queries subscriptions and then in-app products through
 * skudetailsresponselistener and hands the results to Premiumviewmodel, whose observed list fills
 * the price labels. Purchases from the purchase flow, the restore button or the delayed check all
 * go through Handlepurchase, which acknowledges them, marks the owned plan and sets
 * AlreadyPurchased to lock the selection.
 */
package com.zendatec.ui.premium

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zendatec.R
import com.zendatec.core.work.PurchaseTask
import com.zendatec.model.PremiumFeatures
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.Screen
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements InterfaceAction so it can be handed to the feature adapter as its callback;
 * SelectedSubscription holds the plan key ("every_month", "every_year" or "inapp_lifetime") shared
 * by the selection UI, the price observer and the buy button.
 */
class UpgradeActivity : AppCompatActivity(), InterfaceAction {
    /**
     * Assigned in setupBillingClient; it shows a toast when a consume call reports code 0, the OK
     * code.
     */
    lateinit var ProductListerner : ConsumeResponseListener
    /**
     * Assigned in setupBillingClient and passed to every acknowledgePurchase call in
     * Handlepurchase, so setupBillingClient must run before any purchase is handled.
     */
    lateinit var acknowledgeResponseListener: AcknowledgePurchaseResponseListener
    /**
     * Built in setupBillingClient during onCreate; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var  billingClient : BillingClient
    lateinit var featureadapter : featureList

    /**
     * Set by Handlepurchase when at least one distinct purchase is found; while true, tapping a
     * plan card shows a toast instead of changing the selection.
     */
    var AlreadyPurchased = false

    /**
     * Becomes true once the in-app product query returns, so a later successful billing setup does
     * not start the product queries again.
     */
    var Avoidlooploading = false
    /**
     * Created with the activity as argument when the activity object is constructed, before
     * onCreate; it receives each deduplicated purchase list from Handlepurchase.
     */
    var purchasetask = PurchaseTask(this)
    // The screen's views, looked up by id
    private val recyclerview_features_scroll: RecyclerView get() = findViewById(R.id.recyclerview_features_scroll)!!
    private val layout_every_month: View get() = findViewById(R.id.layout_every_month)!!
    private val layout_every_year: View get() = findViewById(R.id.layout_every_year)!!
    private val layout_for_every: View get() = findViewById(R.id.layout_for_every)!!
    private val imageview_layout_every_month: ImageView get() = findViewById(R.id.imageview_layout_every_month)!!
    private val imageview_layout_every_year: ImageView get() = findViewById(R.id.imageview_layout_every_year)!!
    private val imageview_layout_for_every: ImageView get() = findViewById(R.id.imageview_layout_for_every)!!
    private val textview_label_layout_every_month_title: TextView get() = findViewById(R.id.textview_label_layout_every_month_title)!!
    private val textview_label_layout_every_year_title: TextView get() = findViewById(R.id.textview_label_layout_every_year_title)!!
    private val textview_label_layout_for_every_title: TextView get() = findViewById(R.id.textview_label_layout_for_every_title)!!
    private val textview_label_layout_every_month_price: TextView get() = findViewById(R.id.textview_label_layout_every_month_price)!!
    private val textview_label_layout_every_year_price: TextView get() = findViewById(R.id.textview_label_layout_every_year_price)!!
    private val textview_label_layout_for_every_price: TextView get() = findViewById(R.id.textview_label_layout_for_every_price)!!
    private val textView_life_timeaccess: TextView get() = findViewById(R.id.textView_life_timeaccess)!!
    private val textView_most_popular: TextView get() = findViewById(R.id.textView_most_popular)!!
    private val textView_trail_period: TextView get() = findViewById(R.id.textView_trail_period)!!
    private val textView_monthly_offer_details: TextView get() = findViewById(R.id.textView_monthly_offer_details)!!
    private val bottom_actio_ff: MaterialCardView get() = findViewById(R.id.bottom_actio_ff)!!
    private val restore_option: View get() = findViewById(R.id.restore_option)!!



    /**
     * Merges both lists, keeps one purchase per sku, acknowledges each non-pending purchase that
     * is not yet acknowledged, and marks an owned plan in the UI; type is only logged. A null or
     * empty list adds nothing.
     */
    fun Handlepurchase(subscription: List<Purchase>? , inapp: List<Purchase>? , type : String){
        Log.d(TAG, "Handlepurchase() called with: subscription = $subscription, inapp = $inapp, type = $type")
        val getAllPurchase = arrayListOf<Purchase>()
        subscription?.let {
            if (it.size > 0){
                getAllPurchase.addAll(it)
            }
        }
        inapp?.let {
            if (it.size > 0){
                getAllPurchase.addAll(it)
            }
        }

        // Keep only the first purchase of each sku
        val hashMap: HashMap<String, Boolean> = hashMapOf()
        val filtered = ArrayList<Purchase>()
        getAllPurchase.forEach {
            // HashMap.put returns null only the first time a sku is stored, so later duplicates
            // are dropped: for [month A, year B, month C] filtered becomes [month A, year B].
            if (hashMap.put(it.sku, true) == null) filtered.add(it)
        }



        filtered.let {
            if (it.isNotEmpty()){
                it.forEach { purchase ->

                    val mPurchaseState = purchase.purchaseState
                    // Play Billing only accepts acknowledgement of purchases that are no longer
                    // pending; pending ones are still counted below when picking the highlighted
                    // plan and setting AlreadyPurchased.
                    if (mPurchaseState  != Purchase.PurchaseState.PENDING ){
                        val isacknwoled = purchase.isAcknowledged
                        if (!isacknwoled){
                            val params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                            // The result arrives asynchronously in acknowledgeResponseListener,
                            // which only shows a toast on code 0.
                            billingClient.acknowledgePurchase(params,acknowledgeResponseListener)
                        }
                    }
                }

                // With one distinct purchase its sku is highlighted; with several, one is picked
                // at random, so which card shows as owned can differ between calls.
                val actionpart = if (it.size ==1){
                    it.first()
                }else{
                    it.random()
                }
                // updatepremium = true switches to the success drawables and colors and recolors
                // the bottom card; a card is highlighted only if the sku equals one of the three
                // plan keys.
                SelectedSubscriptionModeUI(actionpart.sku,true)
                AlreadyPurchased = true

            } else{
                AlreadyPurchased = false
            }


            // Called with the filtered list even when it is empty, after AlreadyPurchased has been
            // updated.
            purchasetask.SaveDataPurchaseHandlerProcudure(it)

        }


    }

    /**
     * Key of the currently highlighted plan; it starts at the monthly plan and is rewritten by
     * every SelectedSubscriptionModeUI call.
     */
    var SelectedSubscription = "every_month"
    /**
     * Assigned near the end of binding, after setupBillingClient; LoadPurchaseDetails reads it, so
     * no product query may run before binding has assigned it.
     */
    private lateinit var skudetailsresponselistener: SkuDetailsResponseListener

    /**
     * Builds five fixed feature entries from string and drawable resources and shows them in a
     * horizontal list; the adapter gets the activity both as context and as its InterfaceAction.
     */
    fun LoadFeatures(){
        Log.d(TAG, "LoadFeatures() called")
        val list = arrayListOf<PremiumFeatures>()
        list.add(PremiumFeatures(resources.getString(R.string.features_1_one),resources.getString(R.string.features_1_two),R.drawable.feature_ai_cutout_small))
        list.add(PremiumFeatures(resources.getString(R.string.features_2_one),resources.getString(R.string.features_2_two),R.drawable.feature_backound_small))
        list.add(PremiumFeatures(resources.getString(R.string.features_3_one),resources.getString(R.string.features_3_two),R.drawable.feature_no_ads))
        list.add(PremiumFeatures(resources.getString(R.string.features_4_one),resources.getString(R.string.features_4_two),R.drawable.feature_watermark_small))
        list.add(PremiumFeatures(resources.getString(R.string.features_5_one),resources.getString(R.string.features_5_two),R.drawable.feature_stickers_small))
        recyclerview_features_scroll.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        featureadapter = featureList(this, list.toList(),this)
        recyclerview_features_scroll.adapter = featureadapter
        featureadapter.notifyDataSetChanged()
    }
    /**
     * Opens the Play purchase dialog for the given product; the returned code only reports whether
     * the dialog launched, and the purchase outcome arrives later through the
     * PurchasesUpdatedListener built in setupBillingClient.
     */
    fun OnClickPurshace(sku : SkuDetails){
        Log.d(TAG, "OnClickPurshace() called with: sku = $sku")
        val params = BillingFlowParams.newBuilder()
                .setSkuDetails(sku)
                .build()
        val responseCode = billingClient.launchBillingFlow(this@UpgradeActivity, params).responseCode


        Log.i(TAG, "OnClickPurshace: response ${responseCode} ")
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, "OnClickPurshace: BillingClient.BillingResponseCode.OK ")
        }


    }

    /**
     * Resets all three plan cards to the unselected look, highlights the card whose key equals
     * type, stores type in SelectedSubscription, and rewrites the trial and price texts from the
     * view model's details for that key. An unknown type leaves every card unselected but is still
     * stored; updatepremium picks the success look used for owned plans.
     */
    fun SelectedSubscriptionModeUI(type : String,updatepremium : Boolean = false ){

        Log.d(TAG, "SelectedSubscriptionModeUI() called with: type = $type, updatepremium = $updatepremium")



        val selecedbackgroundcolor =     if (updatepremium) R.drawable.premium_layout_shape_width_activate_success else R.drawable.premium_layout_shape_width_activate
        val selectbackground = ContextCompat.getDrawable(this, selecedbackgroundcolor)
        val nonselectbackground = ContextCompat.getDrawable(this,R.drawable.premium_layout_shape_width_deactivate)



        val selectedRadioImageview = if (updatepremium)ContextCompat.getDrawable(this,R.drawable.ic_checkbox_selected_purchase) else ContextCompat.getDrawable(this,R.drawable.ic_checkbox_selected)
        val DeselectedRadioImageview = ContextCompat.getDrawable(this,R.drawable.ic_checkbox_unselected)

        layout_every_month.background = nonselectbackground
        layout_every_year.background = nonselectbackground
        layout_for_every.background = nonselectbackground

        imageview_layout_every_month.setImageDrawable(DeselectedRadioImageview)
        imageview_layout_every_year.setImageDrawable(DeselectedRadioImageview)
        imageview_layout_for_every.setImageDrawable(DeselectedRadioImageview)

        val selectedtextcolor = if (updatepremium)   ContextCompat.getColor(this, R.color.purchase_button_layout_success) else  ContextCompat.getColor(this,R.color.select_purchase_higlight)
        val DeselectedTextcolor =   ContextCompat.getColor(this, R.color.unselect_purchase)

        textview_label_layout_every_month_title.setTextColor(DeselectedTextcolor)
        textview_label_layout_every_year_title.setTextColor(DeselectedTextcolor)
        textview_label_layout_for_every_title.setTextColor(DeselectedTextcolor)

        textview_label_layout_for_every_price.setTextColor(DeselectedTextcolor)
        textview_label_layout_every_year_price.setTextColor(DeselectedTextcolor)
        textview_label_layout_every_month_price.setTextColor(DeselectedTextcolor)
        textView_life_timeaccess.setTextColor(DeselectedTextcolor)
        textView_most_popular.setTextColor(DeselectedTextcolor)

        when(type){
            "every_month"->{
                textview_label_layout_every_month_title.setTextColor(selectedtextcolor)
                textview_label_layout_every_month_price.setTextColor(selectedtextcolor)
                layout_every_month.background = selectbackground
                imageview_layout_every_month.setImageDrawable(selectedRadioImageview)

            }
            "every_year"->{
                textview_label_layout_every_year_title.setTextColor(selectedtextcolor)
                textview_label_layout_every_year_price.setTextColor(selectedtextcolor)
                textView_most_popular.setTextColor(selectedtextcolor)
                layout_every_year.background = selectbackground
                imageview_layout_every_year.setImageDrawable(selectedRadioImageview)
            }
            "inapp_lifetime"->{
                textView_life_timeaccess.setTextColor(selectedtextcolor)
                textview_label_layout_for_every_title.setTextColor(selectedtextcolor)
                textview_label_layout_for_every_price.setTextColor(selectedtextcolor)
                layout_for_every.background = selectbackground
                imageview_layout_for_every.setImageDrawable(selectedRadioImageview)


            }
        }

        SelectedSubscription = type

        // Nothing in this block runs when OnPurchase returns null, which leaves the previous trial
        // and offer texts in place.
        viewModel.OnPurchase(type)?.apply {
            // Keeps only the digits of the trial period, which Play gives in ISO 8601 form: "P7D"
            // yields "7" and "P1W" yields "1", so the unit is dropped and the text reads start
            // part, number, end part. An empty period leaves the previous text.
            fun updateTrailPeriod(){
                if (this.freeTrialPeriod.length > 0) {

                    val sDate = this.freeTrialPeriod
                    val number = sDate.filter { it.isDigit() }

                    val getStartPart = resources.getString(R.string.upgrade_price_button_trail_period_start_part1)
                    val endPart = resources.getString(R.string.upgrade_price_button_trail_period_start_part2)

                    textView_trail_period.text =  "$getStartPart $number $endPart"
                }
            }
            // The two recurring plans show the trial line at 14sp plus a price-per-period line;
            // the lifetime plan hides that line and shows a fixed text at 18sp.
            when(SelectedSubscription){
                "every_month" ->{
                    textView_trail_period.textSize = 14f
                    textView_monthly_offer_details.visibility = View.VISIBLE

                    updateTrailPeriod()

                    val s = resources.getString(R.string.upgrade_price_button_trail_monthly_period)
                    textView_monthly_offer_details.text = """${this.price}/$s"""
                }
                "every_year" ->{

                    textView_trail_period.textSize = 14f
                    textView_monthly_offer_details.visibility = View.VISIBLE
                    updateTrailPeriod()
                    val s = resources.getString(R.string.upgrade_price_button_trail_yearly_period)
                    textView_monthly_offer_details.text = """${this.price}/$s"""
                }
                "inapp_lifetime"->{

                    textView_trail_period.textSize = 18f
                    textView_monthly_offer_details.visibility = View.GONE
                    textView_trail_period.text = resources.getString(R.string.upgrade_price_button_trail_lifelong_period )

                }
            }
        }


        // Only the owned state recolors the bottom card; nothing in this method restores its color
        // when updatepremium is false.
        if (updatepremium){
            bottom_actio_ff.setCardBackgroundColor(ContextCompat.getColor(this,R.color.purchase_button_layout_success))
        }


    }

    /**
     * Obtained in onCreate before binding, whose first selection call and observers use it.
     */
    private lateinit var viewModel: Premiumviewmodel

    /**
     * Set only after a successful billing setup; until then the restore button does nothing.
     */
    private var readyToPurchase = false


    /**
     * Creates the listeners and the BillingClient and starts the connection. The connection result
     * arrives later in the BillingClientStateListener; only a result of 0 enables purchases and,
     * while Avoidlooploading is false, starts the product queries.
     */
    fun setupBillingClient() {
        Log.d(TAG, "setupBillingClient() called")
        ProductListerner =  ConsumeResponseListener { p0, p1 -> if (p0.responseCode == 0){
                Toast.makeText(this@UpgradeActivity," Consume ok ",Toast.LENGTH_LONG).show()
            } }

        acknowledgeResponseListener = AcknowledgePurchaseResponseListener { p0 ->
            if (p0.responseCode == 0){
                Toast.makeText(this@UpgradeActivity," Purchase acknowledgeResponseListener success",Toast.LENGTH_LONG).show()
            }

        }
        // Receives the result of every purchase flow launched by OnClickPurshace.
        val  purchasesUpdatedListener = PurchasesUpdatedListener { p0, p1 ->
            kotlin.with(p0) {
                when (responseCode) {
                    0 -> {
                        p1?.apply {
                            // The same list is passed as both the subscription and the in-app
                            // purchases; the sku deduplication in Handlepurchase collapses the
                            // copies.
                            Handlepurchase(p1,p1,"lisnear")
                        }
                    }
                    BillingClient.BillingResponseCode.USER_CANCELED -> {
                        // Process user cancellation.
                        Log.i(TAG, "onPurchasesUpdated: BillingClient.BillingResponseCode.USER_CANCELED")
                    }
                    else -> {
                        // Handle other errors.
                        Log.i(TAG, "onPurchasesUpdated: ${responseCode}")
                    }
                }
            }
        }
        // The billing library requires enablePendingPurchases before build, and build throws
        // without it.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)
            .build()




        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(p0: BillingResult) {
                if (p0.responseCode == 0){
                    Toast.makeText(this@UpgradeActivity,resources.getString(R.string.Billing_connect_success),Toast.LENGTH_LONG).show()
                    // Avoidlooploading stops a repeat connection from querying the products again
                    // once the in-app query has already returned.
                    if (!Avoidlooploading){
                        querySkuDetails()
                    }
                    // Set even when the product query is skipped, so restore also works after a
                    // reconnect.
                    readyToPurchase = true
                }else{
                    Toast.makeText(this@UpgradeActivity," Error Code ${p0.responseCode}",Toast.LENGTH_LONG).show()
                }
            }

            override fun onBillingServiceDisconnected() {
                Toast.makeText(this@UpgradeActivity,resources.getString(R.string.Error_billing_systsem_disconnected),Toast.LENGTH_LONG).show()
            }

        })

    }

    /**
     * Shows the message twice: as a short Toast and as a Snackbar anchored to the bottom card,
     * whose duration of 6000 ms replaces LENGTH_LONG. The DISMISS action has an empty handler, so
     * tapping it only closes the Snackbar.
     */
    fun toast(msg:String){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
        val mSnackbar = Snackbar.make(bottom_actio_ff, msg, Snackbar.LENGTH_LONG)
        mSnackbar.setAction("DISMISS") {}
        mSnackbar.duration = 6000
        mSnackbar.show()
    }

    /**
     * LoadProductSubsctions and LoadProductInAppProducts are the only load types
     * LoadPurchaseDetails acts on.
     */
    companion object {
        const val TAG = "UpgradeActivity"
        const val LoadProductSubsctions = 1
        const val LoadProductInAppProducts = 2
    }

    /**
     * Maps the load type to subscription or in-app query parameters from the view model and starts
     * an asynchronous query answered by skudetailsresponselistener. Any other type, or null
     * parameters from the view model, returns without querying.
     */
    fun LoadPurchaseDetails(loadtype : Int) {
        Log.d(TAG, "LoadPurchaseDetails() called with: loadtype = $loadtype")
        val detailskus : SkuDetailsParams?
    when(loadtype){
    LoadProductSubsctions ->{
         detailskus = viewModel.getSkuDetailsParams(BillingClient.SkuType.SUBS)
    }
    LoadProductInAppProducts ->{
        detailskus = viewModel.getSkuDetailsParams(BillingClient.SkuType.INAPP)
    }else ->{

        detailskus = null
    }
        }

        if (detailskus ==null) return
        billingClient.querySkuDetailsAsync(detailskus,skudetailsresponselistener)
    }


    /**
     * Order matters here: the layout must be set before any view getter is used, and the view
     * model must exist before binding calls SelectedSubscriptionModeUI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_upgradeactivity)
        viewModel = ViewModelProvider(this).get(Premiumviewmodel::class.java)
        LoadFeatures()
        binding()

    }

    /**
     * Callback from the feature adapter; it only logs.
     */
    override fun OnAction(vararg objects: Any?) {
        Log.d(TAG, "OnAction() called with: objects = $objects")
    }

    /**
     * Closes the Play connection opened in setupBillingClient before the activity is torn down;
     * billingClient is assigned during onCreate through binding.
     */
    override fun onDestroy() {
        billingClient.endConnection()
        super.onDestroy()
    }
    /**
     * Adapter for the feature strip; each row is an Item holder inflated from
     * item_upgrade_features, and every holder receives the same InterfaceAction.
     */
    inner class featureList internal constructor(var context: Context, var lists: List<PremiumFeatures>, var Interface : InterfaceAction) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = lists.size

        /**
         * The cast holds because onCreateViewHolder only creates Item holders.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as Item).bindData(lists[position],context)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            return Item(LayoutInflater.from(context).inflate(R.layout.item_upgrade_features,parent,false),Interface)
        }

        inner class Item internal constructor(itemView: View,val Interface: InterfaceAction) : RecyclerView.ViewHolder(itemView) {

            /**
             * Fills the two labels, loads the feature icon through Glide with the circle-crop and
             * rounded-corner options, and sets the result as the card's background rather than as
             * an image.
             */
            fun bindData(feature : PremiumFeatures, context: Context){

                val  requestOptions =  RequestOptions().circleCrop().transform(RoundedCorners(Screen.INSTANCE.getPx(8)))

                display.text = feature.title
                subdisplay.text = feature.subtitle
                Glide.with(context).load(ContextCompat.getDrawable(context, feature.icon)).apply(requestOptions).into(object : CustomTarget<Drawable>() {
                    // Left empty, so clearing the request does not reset the card background.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        cardview.background = resource
                    }

                })

            }


            /**
             * These run when the holder is constructed, so bindData always finds them set.
             */
            var display: TextView = itemView.findViewById(R.id.textView_feature_label)!!
            var subdisplay : TextView = itemView.findViewById(R.id.textView_subtitle)!!
            var cardview :MaterialCardView = itemView.findViewById(R.id.materialcardview_feature_icon)!!


        }

    }




    /**
     * Observes the view model's list of key-to-details pairs for the activity's lifetime. Each
     * emission writes the price text of the matching card and then reapplies the current
     * selection, so the trial and offer texts pick up the new details. An empty list returns
     * early, and keys other than the three plan keys are ignored.
     */
    fun UpdatePriceObservable() {
        Log.d(TAG, "UpdatePriceObservable() called")
        viewModel.getSubscriptionlist().observe(this, object : Observer<List<Pair<String, SkuDetails>>?> {
            override fun onChanged(t: List<Pair<String, SkuDetails>>?) {
                val list = t as List<Pair<String, SkuDetails>>
                if (list.size == 0) {
                    return
                }


                list.forEach { item ->
                    Log.i(TAG, "ObservableSubscriotion: ${item.first}  - ${item.second.price}")
                    when (item.first)   {
                        "every_month" ->{

                            textview_label_layout_every_month_price.text =  item.second.price
                        }
                        "every_year"->{
                            textview_label_layout_every_year_price.text =  item.second.price
                        }


                        "inapp_lifetime"->{
                            textview_label_layout_for_every_price.text = item.second.price
                        }
                    }
                }
                // Called without updatepremium, so the highlighted card is redrawn with the normal
                // selected look.
                SelectedSubscriptionModeUI(SelectedSubscription)
            }


        })
    }

    /**
     * Wires the buy button, the three plan cards and the restore button, shows the monthly plan,
     * starts observing prices, starts billing, assigns the product listener and schedules a
     * delayed check of owned purchases.
     */
    fun binding(){
        Log.d(TAG, "binding() called")
        bottom_actio_ff.setOnClickListener {
            // Nothing happens when OnPurchase returns null for the selected key.
            viewModel.OnPurchase(SelectedSubscription)?.apply {
                OnClickPurshace(this)
            }
        }

        // Local helper shared by the three card listeners; once a purchase is known, the selection
        // is frozen and a toast explains why.
        fun SelecteType( type : String){
            if (!AlreadyPurchased){
                SelectedSubscriptionModeUI(type)
            }else{
                Toast.makeText(this, resources.getString(R.string.already_purchased),Toast.LENGTH_SHORT).show()
            }


        }



        layout_every_month.setOnClickListener {
            SelecteType("every_month")

        }

        layout_every_year.setOnClickListener {
            SelecteType("every_year")
        }

        layout_for_every.setOnClickListener {
            SelecteType("inapp_lifetime")
        }

        // Initial selection before any prices exist; the observer started next reapplies it when
        // details arrive.
        SelectedSubscriptionModeUI("every_month")
        UpdatePriceObservable()

        // queryPurchases returns both purchase types synchronously; either list can be null, which
        // Handlepurchase treats as empty.
        restore_option.setOnClickListener {
            if (readyToPurchase) {
               Log.i(TAG, "binding: restore_option.setOnClickListener")
                val purchaseresult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                val purchase = purchaseresult.purchasesList
                Log.i(TAG, "binding: purchase ${purchase?.size}")

                val purchaseinApp = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                val purchaseapp = purchaseinApp.purchasesList
                Log.i(TAG, "binding: purchaseinApp ${purchaseapp?.size}")

                Handlepurchase(purchase,purchaseapp,"restore")
            }
        }

        // Set up billing client
        setupBillingClient()




        // Handles both product queries. On code 0 it hands sku-to-details pairs to the view model;
        // if the first item is a subscription it chains the in-app query, and an in-app first item
        // sets Avoidlooploading, which ends the chain. An empty or null result starts no follow-up
        // query and leaves Avoidlooploading false.
        skudetailsresponselistener = object :SkuDetailsResponseListener {

            override fun onSkuDetailsResponse(p0: BillingResult, p1: MutableList<SkuDetails>?) {
                Log.i(TAG, "onSkuDetailsResponse: p0 ${p0}")
                when (p0.responseCode) {
                    0  ->{
                      val list =   p1?.map { Pair(it.sku, it) }
                       list?.apply {
                           viewModel.collectPurchasedeatisl(this)
                       }
                        val askproduct = list?.firstOrNull()
                        askproduct?.apply {
                            if (second.type == BillingClient.SkuType.SUBS){

                                LoadPurchaseDetails(LoadProductInAppProducts)
                            }else{
                                Avoidlooploading = true
                            }
                        }
                    }
                    else->{
                        Toast.makeText(this@UpgradeActivity," Error Code ${p0.responseCode} ",Toast.LENGTH_LONG).show()
                    }
                }
            }


        }

        // Three seconds after binding, reloads owned purchases the same way the restore button
        // does, but only if the client is connected by then; lifecycleScope cancels this if the
        // activity is destroyed first.
        lifecycleScope.launch {
             delay(3000L)
            if(billingClient.isReady){
                val purchaseresult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                val purchase = purchaseresult.purchasesList
                val purchaseinApp = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                val purchaseapp = purchaseinApp.purchasesList
                Handlepurchase(purchase,purchaseapp,"initlize")
            }
        }

    }

    /**
     * Runs the subscription query after a 100 ms delay on the lifecycle scope, and only while the
     * client reports ready; the in-app query follows from skudetailsresponselistener.
     */
    fun querySkuDetails() = lifecycleScope.launch {
        Log.d(TAG, "getSubscriptioninfo() called")
        delay(100L)
        if(billingClient.isReady){
            LoadPurchaseDetails(LoadProductSubsctions)
        }
    }


}
