/*
 * Runs a marketplace screen: a horizontal menu of three categories (background, sticker, text)
 * sits above one content fragment, and choosing a category swaps that fragment and asks the view
 * model for group details. Menu items and attached MarketElementsMainFragment instances both
 * report back through OnAction, which dispatches on an Int code in objects[0]. View model results
 * come back as code/payload pairs on marketResponce, and the observer forwards the payload to the
 * fragment through CollapsingNewActivityHandler. GroupType and CurrentCategoryIndex are the shared
 * state: menu clicks write them, while the observer, page requests and the menu adapter read them.
 * onCreate must assign the view model and the menu RecyclerView before SetupMenu,
 * MarketOperation_Observer or Request use them.
 */
package com.zendatec.ui.market

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendatec.GalleryActivity
import com.zendatec.R
import com.zendatec.core.AppInfo
import com.zendatec.core.InterfaceUtils
import com.zendatec.model.MarketCategory
import com.zendatec.model.items
import com.zendatec.ui.rebuildgallery.MarketElementsMainFragment
import com.zendatec.ui.sticker.CollapsingNewActivityHandler
import com.zendatec.utils.FragmentUtils
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.MarketElements.INSTANCE as MarketElements
import com.zendatec.utils.MarketTask.INSTANCE as MarketTask
import com.zendatec.utils.StickerTask.INSTANCE as StickerTask
import com.zendatec.utils.clicks
import com.zendatec.utils.throttleFirst
import com.google.gson.Gson
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Implements InterfaceAction so that the menu item holders and the content fragments can all call
 * OnAction on this activity.
 */
class MarketPlaceActivity : AppCompatActivity(),InterfaceAction {

        companion object {
            const val TAG = "MarketPlaceActivity"
            /**
             * Action code a menu item sends as objects[0] on click; it must differ from every
             * other code that OnAction's when matches.
             */
            const val onCategoryMenuCLick=2100
        }

        private lateinit var viewModel: MarketplaceViewModel
        private lateinit var categoryRecyclerview: RecyclerView
        private lateinit var marketcategorylistadapter: MarketCategoryListAdapter

        lateinit var handler: CollapsingNewActivityHandler
        /**
         * A third of the display width in pixels, set in SetupMenu, so that each of the three menu
         * items takes a third of the row; for example, a 1080 px wide screen gives 360.
         */
        var MenuWidthCalculation = 0
        /**
         * Index of the highlighted menu entry, 0 to 2 in menulist order; the adapter compares it
         * with each holder's position.
         */
        var CurrentCategoryIndex = 0
        /**
         * SetupMenu appends to this list, so each call adds three more entries.
         */
        var menulist: MutableList<MarketCategory> = mutableListOf()
        /**
         * Group key passed to the view model for page data and element loads; it starts as
         * background to match the fragment onCreate shows first.
         */
        var GroupType: String = "background"

        /**
         * Replaces whatever fragment is in the content container, so only one market fragment is
         * shown at a time; commit is asynchronous, so the new fragment is not attached yet when
         * this returns.
         */
        fun ApplyFragments(fragment: Fragment, tag: String) {
                Log.d(TAG, "ApplyFragments() called with: fragment = $fragment")
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.ic_fragment_market_content, fragment, tag)
                transaction.commit()
        }

        /**
         * objects[0] must be an Int code, and the remaining slots depend on that code; a caller
         * sending the wrong shape gets a ClassCastException or an index error from these casts.
         */
        override fun OnAction(vararg objects: Any?) {
                val action = objects[0] as Int
                Log.i(TAG, "OnAction_191: buttpn_click Connect - $action")
                when (action) {

                        //for download category
                        MarketElementsMainFragment.RequestGroupPageCategoryDownload -> {

                                // Expects type, page and id as Int in objects[1] to objects[3],
                                // and forwards them to the view model in that order.
                                val type = objects[1] as Int
                                val page = objects[2] as Int
                                val id = objects[3] as Int
                                viewModel.DownloadCategory(this@MarketPlaceActivity, type, page, id)
                        }

                        MarketElementsMainFragment.RequestGroupLoadPageData -> {

                                // Only the page comes from the caller; the group comes from
                                // GroupType, so it follows the last menu selection.
                                val page = objects[1] as Int
                                viewModel.GetElementGroupPageData(GroupType, page)
                                Log.i(TAG, "OnAction: RequestGroupLoadPageData $page")
                        }

                        1013 -> {

                                // Only the second element of the pair is checked; when it matches
                                // StickerTask.redownload_Latestdataset.second, the downloaded-once
                                // flag is cleared and a latest-zip download is launched, and any
                                // other value is ignored.
                                val details = objects[1] as Pair<*, *>
                                if (details.second as String == StickerTask.redownload_Latestdataset.second) {
                                        AppInfo.isMarketPlace_data_downloaded_once = false
                                        Request(
                                                (MarketTask.downloadLastedZip_Request.first)
                                        )
                                }
                        }

                        onCategoryMenuCLick -> {

                                // The position comes from the clicked item; the match is done on
                                // the label against the same string resources SetupMenu used, not
                                // on the index. If no label matches, GroupType and the fragment
                                // stay unchanged, but group details are still requested and the
                                // menu is rebuilt.
                                val position = objects[1] as Int
                                var label = menulist.get(position).label
                                if (label == getString(R.string.mainmenu_background)) {

                                        // For example, a click at position 0 yields the background
                                        // label, so GroupType becomes MarketElements.background, a
                                        // background fragment replaces the content and index 0 is
                                        // highlighted.
                                        GroupType = MarketElements.background
                                        ApplyFragments(
                                                MarketElementsMainFragment.newInstance(
                                                        "background",
                                                        "PurposeType_Marketplace"
                                                ), FragmentUtils.INSTANCE.marketElementsMainFragment.second
                                        )
                                        CurrentCategoryIndex = 0

                                } else if (label == getString(R.string.mainmenu_sticker)) {

                                        GroupType = MarketElements.sticker
                                        ApplyFragments(
                                                MarketElementsMainFragment.newInstance(
                                                        "sticker",
                                                        "PurposeType_Marketplace"
                                                ), FragmentUtils.INSTANCE.marketElementsMainFragment.second
                                        )
                                        CurrentCategoryIndex = 1

                                } else if (label == getString(R.string.mainmenu_text)) {

                                        GroupType = MarketElements.text
                                        CurrentCategoryIndex = 2
                                        ApplyFragments(
                                                MarketElementsMainFragment.newInstance(
                                                        "text",
                                                        "PurposeType_Marketplace"
                                                ), FragmentUtils.INSTANCE.marketElementsMainFragment.second
                                        )
                                }

                                // Runs for every menu click after the fragment swap; the response
                                // is handled in the observer's getGroupDetails_ResponceSuccess
                                // branch, which reads the GroupType just set.
                                Request(
                                        MarketTask.getGroupDetails_Request.first
                                )
                                // Rebuilds the adapter so that the highlight moves to the new
                                // CurrentCategoryIndex.
                                UpdateMenu()
                        }

                        InterfaceUtils.StickerElementsImageOnClicked -> {

                                // Expects the element type string in objects[1] and the selected
                                // items object in objects[2].
                                val elementType: String = objects[1] as String
                                val item: items = objects[2] as items
                                // The selection is stored in AppInfo as the JSON of
                                // Pair(elementType, item); the intent itself carries only two
                                // string extras.
                                AppInfo.dashBoardPromoSelectedItem =
                                        Gson().toJson(Pair(elementType, item))
                                val intent = Intent(
                                        this@MarketPlaceActivity,
                                        GalleryActivity::class.java
                                )
                                intent.putExtra("BundleAction", "BundleCutout")
                                intent.putExtra("Screen", "GalleryFragment")
                                startActivity(intent)
                                // Finishing removes the marketplace from the back stack, so going
                                // back from the gallery does not return here.
                                finish()
                        }

                }
        }

        /**
         * Builds the horizontal category menu once and attaches its first adapter; it needs
         * categoryRecyclerview to be assigned already.
         */
        fun SetupMenu() {
                Log.d(TAG, "SetupMenu() called")

                // The manager is built as VERTICAL, but apply then sets HORIZONTAL, so the menu
                // lays out and scrolls horizontally.
                categoryRecyclerview.layoutManager =
                        LinearLayoutManager(this, RecyclerView.VERTICAL, false).apply {
                                this.orientation = RecyclerView.HORIZONTAL
                        }

                val displayMetrics = DisplayMetrics()
                    // Fills displayMetrics with the current display size so that the width in
                    // pixels can be split three ways.
                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                MenuWidthCalculation = displayMetrics.widthPixels / 3

                // The order of these adds fixes indices 0, 1 and 2, which match the
                // CurrentCategoryIndex values OnAction assigns to each label.
                menulist.add(
                        MarketCategory(
                                0,
                                getString(R.string.mainmenu_background),
                                R.drawable.ic_sticker_menu_background
                        )
                )
                menulist.add(
                        MarketCategory(
                                1,
                                getString(R.string.mainmenu_sticker),
                                R.drawable.ic_sticker_menu_sticker
                        )
                )
                menulist.add(
                        MarketCategory(
                                2,
                                getString(R.string.mainmenu_text),
                                R.drawable.ic_sticker_menu_text_status
                        )
                )

                // The first adapter highlights index 0, the background entry that onCreate shows.
                UpdateMenu()

        }

        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.activity_marketplaceactivity)
                // The view model is assigned before SetupMenu, the observer and the preparation
                // coroutine, all of which depend on it or on the views found next.
                viewModel = ViewModelProvider(this).get(MarketplaceViewModel::class.java)
                categoryRecyclerview = findViewById(R.id.recyclerView_category)
                // The handler gets this activity as context and listener, plus the fragment
                // manager, and is the only path the observer uses to push data into the content
                // fragment.
                handler = CollapsingNewActivityHandler(this, this, supportFragmentManager)
                SetupMenu()
                // The observer is registered before the preparation coroutine starts, so results
                // that coroutine posts to marketResponce have a listener.
                MarketOperation_Observer()
                // launchWhenCreated suspends the block while the lifecycle is below CREATED, and
                // the coroutine is cancelled with the activity.
                lifecycleScope.launchWhenCreated {
                        viewModel.LoadStickerPreParation(this@MarketPlaceActivity)
                }
                // The initial fragment uses background to match GroupType's default and
                // CurrentCategoryIndex 0.
                ApplyFragments(
                        MarketElementsMainFragment.newInstance(
                                "background",
                                "PurposeType_Marketplace"
                        ), FragmentUtils.INSTANCE.marketElementsMainFragment.second
                )
        }

        /**
         * Each emission is a pair whose first element is a MarketTask code and whose second is
         * that code's payload; codes with no branch here are only logged.
         */
        fun MarketOperation_Observer() {
                viewModel.marketResponce.observe(
                        this,
                        Observer { pair ->
                                Log.i(TAG, "MarketOperation_Observer: ${pair.first}")
                                when (pair.first) {

                                        MarketTask.getGroupDetails_ResponceSuccess.first -> {
                                                Log.i(
                                                        TAG,
                                                        "MarketOperation_Observer: Pre Load Market Data Successful"
                                                )
                                                // GetElementLoadData may return null for the current
                                                // GroupType, and in that case nothing is sent to the
                                                // fragment.
                                                viewModel.GetElementLoadData(GroupType)?.let {
                                                        (handler).SendMarketElementsMainFragment(
                                                                CollapsingNewActivityHandler.Sent_GroupListData_MarketElementsMainFragment,
                                                                it
                                                        )
                                                }

                                        }

                                        MarketTask.noInternetConnection.first -> {
                                                //No network
                                        }

                                        // After the latest zip is downloaded, group details are
                                        // fetched, and their success code comes back into the
                                        // first branch of this when.
                                        MarketTask.getLastedZip_Responce_success.first -> {
                                                Log.i(
                                                        TAG,
                                                        "MarketOperation_Observer: Sucessfully"
                                                )
                                                // the first download ends here: show its groups
                                                viewModel.GetGroupDetails()
                                        }

                                        // The payload is forwarded to the fragment unchanged,
                                        // without a type check here.
                                        MarketTask.groupData_Response_success.first -> {
                                                (handler).SendMarketElementsMainFragment(
                                                        CollapsingNewActivityHandler.Sent_GroupData_MarketElementsMainFragment,
                                                        pair.second
                                                )
                                        }

                                        MarketTask.groupData_Response_failure.first -> {
                                                Log.i(
                                                        TAG,
                                                        "MarketOperation_Observer: Error "
                                                )
                                        }

                                        // The request code itself can also arrive as a response,
                                        // and then it triggers a group-details fetch here too.
                                        MarketTask.getGroupDetails_Request.first -> {
                                                viewModel.GetGroupDetails()
                                        }

                                        // The download status payload is passed straight to the
                                        // fragment.
                                        MarketTask.marketplace_CategoryDownloaded_SuccessFull.first -> {
                                                (handler).SendMarketElementsMainFragment(
                                                        CollapsingNewActivityHandler.Sent_CategoryDownloadstatus_MarketElementsMainFragment,
                                                        pair.second
                                                )
                                        }

                                        MarketTask.marketplace_CategoryDownloaded_Failed.first -> {

                                                val failure = pair.second as Triple<Int,Int,String>
                                        }
                                }
                        }
                )
        }

        /**
         * Launches in lifecycleScope and returns that Job, so the work is cancelled when the
         * activity is destroyed; request codes with no branch only log.
         */
        fun Request(requestCode: Int, obj: Any? = null) = lifecycleScope.launch {
                Log.d(TAG, "Request() called")
                when (requestCode) {
                        MarketTask.downloadLastedZip_Request.first -> viewModel.DownloadLatest(this@MarketPlaceActivity)
                        MarketTask.getGroupDetails_Request.first -> {
                                viewModel.GetGroupDetails()
                        }
                }
        }

        /**
         * Shows msg as a long-duration toast in this activity's context.
         */
        fun Toast(msg: String) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
        }

        /**
         * Creates a new adapter on each call instead of updating the old one, capturing the
         * current CurrentCategoryIndex and MenuWidthCalculation along with the shared menulist.
         */
        fun UpdateMenu() {
                Log.d(TAG, "UpdateMenu() called")
                marketcategorylistadapter =
                        MarketCategoryListAdapter(this,CurrentCategoryIndex, MenuWidthCalculation, menulist, this)
                categoryRecyclerview.adapter = marketcategorylistadapter
                marketcategorylistadapter.notifyDataSetChanged()
        }

        /**
         * Each MarketElementsMainFragment is given this activity as its listener when it attaches,
         * which is how fragments added by ApplyFragments reach OnAction.
         */
        override fun onAttachFragment(fragment: Fragment) {
                if (fragment is MarketElementsMainFragment) {
                        fragment.setOnConnection(this)
                }
        }

        /**
         * Inner class, so it can read the activity's lifecycleScope and colours; currenpostion is
         * fixed for the adapter's lifetime, so changing the highlight needs a new adapter from
         * UpdateMenu.
         */
        inner class MarketCategoryListAdapter(
                var c: Context,
                var currenpostion: Int,
                var menuWidth: Int,
                var menu: List<MarketCategory>,
                var Interface: InterfaceAction
        ) :
                RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount(): Int {
                        return menu.size
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        (holder as Item).bindData(menu.get(position), c)
                }

                override fun onCreateViewHolder(
                        parent: ViewGroup, viewType: Int
                ): RecyclerView.ViewHolder {
                        return Item(
                                LayoutInflater.from(c)
                                        .inflate(
                                                R.layout.item_marketcategory_menu,
                                                parent,
                                                false
                                        ), Interface
                        )
                }

                /**
                 * Holds one menu cell; bindData sets its width, label, tinted icon and click
                 * handling each time a position is bound.
                 */
                inner class Item(itemView: View, val Interface: InterfaceAction) :
                        RecyclerView.ViewHolder(itemView) {
                        fun bindData(menu: MarketCategory, context: Context) {

                                val itemname =
                                        itemView.findViewById<TextView>(R.id.textView_market_category_label)
                                val itemicon =
                                        itemView.findViewById<ImageView>(R.id.imageView_market_category_icon)

                                // The root width is forced to menuWidth on every bind, so the cell
                                // ignores the width given in its layout.
                                itemView.findViewById<ConstraintLayout>(R.id.market_category_mainmenu_root).apply {
                                        val params= this.layoutParams
                                        params.width = menuWidth
                                        this.layoutParams = params
                                }
                                // The cell counts as active when the holder's adapterPosition
                                // equals currenpostion, and that colour is used for both the label
                                // and the icon.
                                var activecolor =
                                        if (currenpostion == adapterPosition) R.color.default_Market_menu_active else R.color.default_Market_menu_inactive
                                itemname.setTextColor(
                                        ContextCompat.getColor(context, activecolor)
                                )
                                itemname.text = menu.label

                                // A null drawable makes the !! on the next statement throw a
                                // NullPointerException.
                                val drawable = context.getDrawable(menu.icon)
                                val wrappedDrawable: Drawable =
                                        (DrawableCompat.wrap(drawable!!))
                                // The tint uses the same colour resource as the label, so the icon
                                // and the text switch between active and inactive together.
                                wrappedDrawable.setTint(
                                        ContextCompat.getColor(
                                                this@MarketPlaceActivity,
                                                activecolor
                                        )
                                )
                                itemicon.setImageDrawable(drawable)

                                // The click flow passes at most one click per 500 ms, and each
                                // passing click sends onCategoryMenuCLick with the holder's
                                // current adapterPosition; it is collected in the activity's
                                // lifecycleScope, so it stops when the activity is destroyed.
                                itemView.clicks().throttleFirst(500).onEach {
                                        Interface.OnAction(onCategoryMenuCLick,adapterPosition)
                                }.launchIn(lifecycleScope)
                        }
                }
        }
}
