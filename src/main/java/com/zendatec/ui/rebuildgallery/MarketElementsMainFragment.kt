/*
 * Hosts a tabbed ViewPager2 with one MarketElementsFragment page per GroupInfo, and relays data
 * and actions between those child pages and the host's callback. After the view is created,
 * Binding reads the arguments, decides whether the premium promo shows, routes page selections
 * into a throttled BehaviorSubject and asks the callback for the group list. The host answers
 * through DataInjection_GroupList, which builds the pager and tabs. Each throttled page index
 * becomes GroupIndex and triggers a page-data request. Injected category data rebuilds the
 * pending-download list, and child pages then pull downloads one category at a time through
 * OnAction and RequestDownload.
 */
package com.zendatec.ui.rebuildgallery

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.core.AppInfo
import com.zendatec.core.InterfaceUtils
import com.zendatec.model.CategoryFullZip
import com.zendatec.model.GroupInfo
import com.zendatec.model.items
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.MarketElements.INSTANCE as MarketElements
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MarketElementsMainFragment : BaseFragment(), InterfaceAction {

    private lateinit var elementPagerAdapter: RecyclerView.Adapter<*>
    /**
     * Starts as MarketElements.background; Binding replaces it with the GroupType argument when
     * one is present, and it is passed to the child along with its category data.
     */
    private var CurrentGroupType: String = MarketElements.background
    private val disposable = CompositeDisposable()
    /**
     * Seeded with the sentinel so the value replayed on subscribe is ignored by the subscriber;
     * real page indexes only arrive from onPageSelected.
     */
    private val ElementPageLoadobservable: BehaviorSubject<Int> =
        BehaviorSubject.createDefault(Default_observable_Value)
    /**
     * Ids of the current group's categories still waiting to download, in list order;
     * RequestDownload always asks for the first one, and entries are removed as their status
     * arrives.
     */
    private val Downloadcategory = mutableListOf<Int>()
    private lateinit var promo_premium: ViewStub
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Set once the promo has been shown; the delayed coroutine in Binding hides the promo only
     * when this is true.
     */
    private var promo_premium_IsSeleted: Boolean = false

    /**
     * Taken from the first element of the injected category Triple and sent back with every
     * download request.
     */
    private var GroupId: Int = 0
    /**
     * Index of the last page emitted by the throttled stream; it also forms the tag used to find
     * that page's child fragment.
     */
    private var GroupIndex: Int = 0
    private fun LoadPages(list: List<GroupInfo>) {

        elementPagerAdapter = ElementPagerAdapter(list)
        requireView().findViewById<ViewPager2>(R.id.element_viewpager).let {
            it.adapter = elementPagerAdapter
            // A limit of 1 keeps one page on each side of the current page alive; disabling
            // save-from-parent keeps the pager from restoring old state over a rebuilt adapter.
            requireView().findViewById<ViewPager2>(R.id.element_viewpager).offscreenPageLimit =
                1
            requireView().findViewById<ViewPager2>(R.id.element_viewpager).setSaveFromParentEnabled(false)

            //detach the previous mediator
            tabLayoutMediator?.detach()
            tabLayoutMediator = null
            // Tabs are titled from the label of the GroupInfo at the same position, so the
            // mediator must be rebuilt whenever the list changes.
            tabLayoutMediator = TabLayoutMediator(
                requireView().findViewById(R.id.element_tablayout),
                it
            ) { tab, position ->
                tab.text = list[position].label
            }
            tabLayoutMediator?.attach()
            requireView().findViewById<ViewPager2>(R.id.element_viewpager)
                .setCurrentItem(0)
            requireView().findViewById<ProgressBar>(R.id.loading_elements_indicator).visibility =
                View.INVISIBLE

            elementPagerAdapter.notifyDataSetChanged()
        }

    }


    private fun pageloadThrottleLast() {

        // throttleLast emits only the newest index in each 100 ms window. Selecting page 1 and
        // then page 2 within 100 ms emits just 2, so only one page-data request goes out.
        val throttledPages = ElementPageLoadobservable.throttleLast(100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


        disposable.add(throttledPages.subscribe({ integer ->
            if (integer != Default_observable_Value) {
                GroupIndex = integer
                callback.OnAction(RequestGroupLoadPageData, integer)
            }
        }, { throwable -> Log.e("ThrottleLast", "onError", throwable) }
        ) { Log.i("ThrottleLast", "onComplete") })
    }


    /**
     * Counts consecutive LoadFragementData calls that found no child for GroupIndex; it is reset
     * to 0 only after a successful category injection.
     */
    private var LoopProcessErrorHandeler = 0

    /**
     * Needs promo_premium to be assigned first, which onViewCreated does before calling this.
     */
    fun Binding() {

        arguments?.let {
            it.getString(GroupType)?.let {
                CurrentGroupType = it
            }
        }

        //Determine whether premium or not


        val purposeType =
            arguments?.getString(PurposeType) ?: PurposeType_CollapsingNewActivity
        // Marketplace use hides both the image and the promo. Any other purpose shows the promo
        // only when AppInfo.userType equals -567.
        if (purposeType == PurposeType_Marketplace) {
            requireView().findViewById<ImageView>(R.id.imageView13).visibility = ViewStub.GONE
            promo_premium.visibility = ViewStub.GONE

        } else {
            if (AppInfo.userType == -567) {
                Addpromo_Premium()

            } else {
                promo_premium.visibility = ViewStub.GONE
            }
        }



        val onPageChange_callback = object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Log.i(TAG, "onPageSelected: Postion $position")
                // Selections go through the subject instead of straight to the callback, so fast
                // swipes collapse into a single request.
                ElementPageLoadobservable.onNext(position)
            }
        }
        requireView().findViewById<ViewPager2>(R.id.element_viewpager)
            .registerOnPageChangeCallback(onPageChange_callback)
        pageloadThrottleLast()

        // Asks the host for the group list right away. After 10 seconds it hides the promo, but
        // only if the promo was shown and the user type check still holds.
        lifecycleScope.launch {
            callback.OnAction(RequestGroupType)
            delay(10000)
            if (AppInfo.userType == -567) {
                if (promo_premium_IsSeleted)
                    promo_premium.visibility = ViewStub.GONE
            }
        }


    }

    override fun onAttachFragment(childFragment: Fragment) {
        // Links each MarketElementsFragment child to this fragment so that the child's actions
        // arrive in OnAction.
        if (childFragment is MarketElementsFragment) {
            childFragment.setOnConnection(this)
        }
    }


    /**
     * Subscriptions are cleared when the view is destroyed; Binding subscribes again for a new view.
     */
    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }


    companion object {
        const val DataInjection_CategoryData = -3010
        const val Navigation_purpose = -3015

        /**
         * Sentinel for the page-load subject; it has to stay outside the range of page indexes.
         */
        const val Default_observable_Value = -899
        const val TAG = "MarketElementsMain"
        const val Delay_Method_releasetime = 1000L
        const val GroupType = "GroupType"
        const val RequestGroupType = -3000
        const val RequestGroupLoadPageData = -3001
        const val RequestGroupPageCategoryDownload = -3002
        const val DataInjection_CategoryDownloadStatus = -3011

        const val PurposeType = "PurposeType"
        const val PurposeType_CollapsingNewActivity: String =
            "PurposeType_CollapsingNewActivity"
        const val PurposeType_Marketplace: String = "PurposeType_Marketplace"

        /**
         * Both strings go into the arguments for Binding to read; a missing PurposeType is treated
         * as PurposeType_CollapsingNewActivity.
         */
        fun newInstance(elementType: String, purposetype: String): MarketElementsMainFragment {
            return MarketElementsMainFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        GroupType,
                        elementType
                    )
                    putString(PurposeType, purposetype)
                }
            }
        }
    }


    fun Toast(msg: String) {

        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_marketelementsmainfragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        promo_premium = view.findViewById<ViewStub>(R.id.layout_stub)

        Binding()
    }


    fun Datainjection_CategoryDownloadindicator(
        status: Int,
        categoryId: Int,
        groupIndex: Int,
    ) {

        try {
            // Status for a page other than GroupIndex is dropped. Example: pending [4, 7, 9] with
            // categoryId 7 becomes [4, 9], and the status is then forwarded to the child as
            // Pair(7, groupIndex).
            if (GroupIndex == groupIndex) {
                if (Downloadcategory.size > 0) {
                    val position = Downloadcategory.indexOf(categoryId)
                    if (position >= 0 && position <= Downloadcategory.size - 1) {
                        Downloadcategory.removeAt(position)
                    }
                }
                LoadFragementData(
                    DataInjection_CategoryDownloadStatus,
                    Pair(categoryId, groupIndex)
                )

            }

        } catch (e: Exception) {
            Log.i(TAG, "Datainjection_CategoryDownloadindicator: $e")
        }

    }

    fun LoadFragementData(code: Int, data: Any) {

        Log.i(TAG, "LoadFragementData: SelectedGroup $GroupIndex")


        childFragmentManager.also { childManager ->
            childManager.fragments.forEach {
                Log.i(TAG, "LoadFragementData: list of Fragments ${it.tag}")
            }
            // FragmentStateAdapter tags its fragments "f" plus the item id, and by default the id
            // is the position, so page 2 is found as "f2".
            val frag = childManager.findFragmentByTag("f$GroupIndex")
            if (frag != null) {
                if (frag is MarketElementsFragment) {
                    when (code) {
                        DataInjection_CategoryData -> {
                            // The Triple holds the group id (first), a list of flag/category pairs
                            // (second) and the page index (third). The third value must equal
                            // GroupIndex, or the data is ignored.
                            val categoryData =
                                data as Triple<Int, List<Pair<Boolean, CategoryFullZip>>, Int>
                            if (GroupIndex == categoryData.third) {
                                // The pending list is rebuilt before the child receives the data,
                                // so download requests that follow use this group's categories.
                                ResetCategoryDownloads(categoryData)
                                LoopProcessErrorHandeler = 0
                                frag.CategoryDataInjecter(categoryData, CurrentGroupType)
                            } else {
                                Log.i(TAG, "LoadFragementData: Page had been changed ")

                            }

                        }
                        DataInjection_CategoryDownloadStatus -> {
                            //Update the download status of the category
                            val downloadStatus = data as Pair<Int, Int>
                            // The category id is passed to the child as a String.
                            frag.UpdateDownloadStatus(downloadStatus.first.toString(), downloadStatus.second)

                        }
                    }
                }
            } else {
                // The counter goes from 0 up to 6 over six misses. From the seventh consecutive
                // miss onward a toast appears, until a successful injection resets it.
                if (LoopProcessErrorHandeler <= 5) {
                    LoopProcessErrorHandeler++

                } else {
                    Toast.makeText(requireContext(), "Some thing Went Wrong", Toast.LENGTH_SHORT).show()

                }

                Log.i(TAG, "LoadFragementData: Fragment is null")

            }

        }

    }

    fun ResetCategoryDownloads(categories: Triple<Int, List<Pair<Boolean, CategoryFullZip>>, Int>) {
        if (GroupIndex == categories.third) {
            if (Downloadcategory.size > 0) {
                Downloadcategory.clear()
            }
            // Keeps only the categories whose flag is false. For example, [(true, id 3), (false,
            // id 5)] gives [5].
            Downloadcategory.addAll(categories.second.filter { it.first == false }
                .map { it.second.id })
            GroupId = categories.first
        } else {
            Log.i(TAG, "ResetCategoryDownloads() : Page had been changed ")

        }

    }

    /**
     * A new adapter is built for each list, and every page is created from pages[position].
     */
    private fun ElementPagerAdapter(pages: List<GroupInfo>): RecyclerView.Adapter<*> {


        return object :
            FragmentStateAdapter(this@MarketElementsMainFragment) {

            override fun createFragment(position: Int): MarketElementsFragment {
                return MarketElementsFragment.newInstance(pages[position])
            }

            override fun getItemCount(): Int {
                return pages.size
            }

        }
    }

    override fun OnAction(vararg value: Any?) {

        // value[0] must be an Int action code; the casts throw if the caller sends other types.
        val action = value[0] as Int
        Log.i(TAG, "OnAction: $action")
        when (action) {

            MarketElementsFragment.DownloadNextCategory, MarketElementsFragment.PageLoadCompleted -> {

                // Both actions carry the page index of the child that sent them in value[1].
                RequestDownload(value[1] as Int)

            }
            InterfaceUtils.StickerElementsImageOnClicked -> {
                Log.i(TAG, "OnAction: onclicked")
                val token = value[1] as String
                val category_Data = value[2] as items

                // Forwards the click to the host with the same action code and unchanged
                // arguments.
                callback.OnAction(action, token, category_Data)


            }
            else -> {

            }
        }

    }

    private fun RequestDownload(GroupPageIndex: Int) {

        Log.d(TAG, "RequestDownload() called with: GroupPageIndex = $GroupPageIndex")

        // Requests only the first pending category. For pending [4, 9] it sends
        // (RequestGroupPageCategoryDownload, GroupId, 4, GroupIndex). An empty list sends nothing.
        if (GroupIndex == GroupPageIndex) {


            if (Downloadcategory.size > 0) {
                callback.OnAction(
                    RequestGroupPageCategoryDownload,
                    GroupId,
                    Downloadcategory.first(),
                    GroupIndex
                )
            }
        } else {
            Log.i(TAG, "RequestDownload(): Page had been changed ")
        }


    }


    fun DataInjection_GroupList(ReceviedData: List<GroupInfo>) {
        Log.d(TAG, "DataInjection_GroupType() called with: ReceviedData = $ReceviedData")

        ReceviedData.size
        // Rebuilds the pager and tabs from scratch for the received groups.
        LoadPages(ReceviedData)
    }

    fun Addpromo_Premium() {


        promo_premium.visibility = ViewStub.VISIBLE
        // A tap navigates only while the promo is visible; the close button hides it.
        requireView().findViewById<View>(R.id.layout_stub_promo).setOnClickListener {

            if (promo_premium.visibility == ViewStub.VISIBLE) {
                callback?.let {
                    it.OnAction(Navigation_purpose)
                }
            }

        }

        requireView().findViewById<ImageView>(R.id.imageView_promo_close)
            .setOnClickListener {
                promo_premium.visibility = ViewStub.GONE
            }
        promo_premium_IsSeleted = true

    }


}
