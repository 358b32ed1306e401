/*
 * Hosts the dashboard home: it feeds four clickable views into one BehaviorSubject, throttles
 * those clicks and turns each surviving one into an action code sent through callback. It also
 * swaps child fragments into the view_builder_one container. onViewCreated finds the views, sets
 * the banner, calls binding to attach listeners and pick the first child, then subscribes in
 * PreControlOperations_Observe; that subscription lives in a CompositeDisposable cleared in
 * onDestroyView. DataResponse reacts to MarketTask result keys by showing either a no-internet
 * child with a Snackbar or a DashBoardPromoFragement built from the returned paths, whose taps
 * come back through OnAction and are forwarded upward with the tapped path.
 */
package com.zendatec.ui.dashboard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.core.AppInfo
import com.zendatec.core.InterfaceUtils
import com.zendatec.ui.nointernet.NoInternetFragment
import com.zendatec.utils.FragmentUtils
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.MarketTask.INSTANCE as MarketTask
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class DashboardFragment : BaseFragment(), InterfaceAction {

    /**
     * Seeded with a sentinel so the subject always holds a value; onNext drops that sentinel, and
     * skip(1) drops the value replayed to a new view, so subscribing alone never fires an action.
     */
    private val click_observable_Operations: BehaviorSubject<Int> =
        BehaviorSubject.createDefault(Default_observable_Value)
    /**
     * Nullable but dereferenced with !! in PlayBanner and DataResponse, so both need onViewCreated
     * to have run first.
     */
    var bannerImage: ImageView? = null
    private lateinit var App_Premium: ImageView
    private lateinit var Usersettings: ImageView
    private lateinit var cutout: MaterialCardView
    private lateinit var crop: MaterialCardView
    private val disposable = CompositeDisposable()

    var onPremissionGrandAction = 0

    /**
     * throttleLast keeps only the newest click in each 500 ms period: tapping cutout then crop 200
     * ms apart runs only the crop action, at the end of that period. The timer runs on the
     * computation scheduler, so observeOn moves InteractiveAction back to the main thread, where
     * it touches the fragment and callback. Errors are only logged, which ends this subscription.
     */
    private fun PreControlOperations_Observe() {
        var operation =
            click_observable_Operations
                .skip(1)
                .throttleLast(Delay_Method_releasetime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { throwable ->
                        Log.e(
                            "ThrottleLast",
                            "onError",
                            throwable
                        )
                    },
                    onNext = { action ->
                        if (action != Default_observable_Value) {
                            InteractiveAction(action)
                        }
                    },
                    onComplete = {
                        Log.i("ThrottleLast", "onComplete")
                    })

        // Released in onDestroyView, so each view has one subscription.
        operation.addTo(disposable)

    }


    /**
     * Replaces the child fragment shown in the dashboard container, tagged with the given name.
     */
    fun ApplySubFragement(
        fragment: Fragment,
        fragementName: String
    ) {

        Log.d(
            TAG,
            "ApplySubFragement() called with: fragment = $fragment, fragementName = $fragementName"
        )

        // replace removes any fragment currently in view_builder_one before adding this one, so
        // each call swaps what the container shows.
        val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(
            R.id.view_builder_one,
            fragment,
            fragementName
        )
        // commit is asynchronous, so the new child appears once the transaction runs; committing
        // after the fragment's state is saved throws IllegalStateException.
        fragmentTransaction.commit()
    }

    fun DataResponse(data: Pair<Int, Any?>) {
        Log.d(
            TAG,
            "DataResponse() called with: data = " + data.first
        )
        val response_key: Int = data.first
        // Only two keys are handled, no-internet and the promo response; any other key is logged
        // and ignored.
        if (response_key == MarketTask.noInternetConnection
                .first
        ) {
            val noInternetFragment: Fragment = NoInternetFragment()
            ApplySubFragement(
                noInternetFragment,
                FragmentUtils.INSTANCE.noInternetFragment.second
            )
            // The Snackbar anchors to bannerImage's view tree, so this branch needs the view to
            // exist.
            val snackbar: Snackbar = Snackbar
                .make(
                    bannerImage!!,
                    getResources().getString(R.string.label_no_internet_connection),
                    Snackbar.LENGTH_LONG
                )
            snackbar.setAction(
                getResources().getString(R.string.label_no_internet_connection_dismess),
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                    }
                })
            // This 6000 ms replaces the LENGTH_LONG passed to make, so the bar stays six seconds
            // unless dismissed through its action.
            snackbar.setDuration(6000)
            snackbar.show()
        } else if (response_key == MarketTask
                .extractDashboardPromoResponce.first
        ) {
            // For the promo key, data.second is taken as the list of image paths; an empty list
            // leaves the current child in place.
            val promo_list = data.second as List<String>
            if (promo_list.isNotEmpty()) {
                ApplySubFragement(
                    DashBoardPromoFragement
                        .newInstance(promo_list),
                    FragmentUtils.INSTANCE
                        .dashBoardPromoFragement.second
                )

            }
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is DashBoardPromoFragement) {
            // Registering this fragment with the promo child is how the child's taps reach
            // OnAction below.
            fragment.setOnConnection(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dashboard_fragment_main, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Usersettings = view.findViewById(R.id.id_imageview_user_settings)
        App_Premium = view.findViewById(R.id.Imageview_app_premium)
        bannerImage = view.findViewById(R.id.customCarouselView)
        cutout = view.findViewById(R.id.cutout_feature)
        crop = view.findViewById(R.id.crop_feature)
        // Order matters: the lateinit views must be found before PlayBanner and binding use them,
        // and observing starts last.
        PlayBanner()
        binding()
        PreControlOperations_Observe()
    }


    /**
     * Maps only the cutout and crop codes; any other code does nothing.
     */
    fun ProcessOnClick(clickActions: Int) {
        if (clickActions == onCutoutClciked) {
            callback.OnAction(InterfaceUtils.DashboardFragment_CutoutToMainActivity, "open")
        } else if (clickActions == onCroupButtonClciked) {
            callback.OnAction(InterfaceUtils.DashboardFragment_CropToMainActivity, "open")
        }
    }

    fun binding() {
        cutout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.i(TAG, "binding: cutout.setOnClickListener ")

                // Clicks go through the subject rather than calling InteractiveAction directly, so
                // rapid taps are throttled.
                click_observable_Operations
                    .onNext(onCutoutClciked)
            }
        })
        crop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                click_observable_Operations
                    .onNext(onCroupButtonClciked)
            }
        })
        App_Premium.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                click_observable_Operations
                    .onNext(onAppPremiumClicked)
            }
        })

        Usersettings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                click_observable_Operations
                    .onNext(onUsersettingsClicked)
            }
        })

        // The sub-view child is shown only until market data has been downloaded once; otherwise
        // the container stays as is until DataResponse fills it.
        if (!AppInfo.isMarketPlace_data_downloaded_once) {
            val dashboardSubViewFragement = DashboardSubViewFragement()
            ApplySubFragement(
                dashboardSubViewFragement,
                FragmentUtils.INSTANCE.dashboardSubViewFragement.second
            )
        }

        if (AppInfo.userType != -567) {
            // requireView succeeds here because binding runs from onViewCreated, after
            // onCreateView has returned the view.
            val android_pro_info_textview = requireView().findViewById<TextView>(R.id.textView_pro_indicator)
            android_pro_info_textview.visibility = View.VISIBLE

        }

    }

    fun InteractiveAction(action: Int) {
        Log.d(
            TAG,
            "InteractiveAction() called actions $action "
        )
        // Unknown codes, including the sentinel, fall through the when without any action.
        when (action) {
            onCutoutClciked -> callback.OnAction(InterfaceUtils.DashboardFragment_CutoutToMainActivity, "open")
            onCroupButtonClciked -> callback.OnAction(InterfaceUtils.DashboardFragment_CropToMainActivity, "open")
            onAppPremiumClicked -> callback.OnAction(InterfaceUtils.DashboardFragmentToMainActivityPremium, "open")
            onUsersettingsClicked -> callback.OnAction(InterfaceUtils.DashboardFragmentOnCLickUserSettings, "open")
        }
    }

    fun PlayBanner() {
        bannerImage!!.setImageResource(R.drawable.ic_app_banner_final)
    }

    /**
     * handle all the action generated by cyclic fragement
     */
    override fun OnAction(vararg objects: Any) {
        // The first argument must be an Int or the cast throws; any status other than the promo
        // click is ignored.
        val OnActionStatus = objects[0] as Int
        if (OnActionStatus == DashBoardPromoFragement.DashboardPromoListonClick) {
            // The second argument is the tapped path and is forwarded unchanged with the same
            // action code.
            val selectedPath = objects[1] as String
            callback.OnAction(
                DashBoardPromoFragement.DashboardPromoListonClick,
                selectedPath
            )
        }
    }

    override fun onDestroyView() {
        // clear, not dispose, so the same CompositeDisposable can hold the subscription made when
        // a new view is created.
        disposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // dispose is final: anything added to the composite afterwards is disposed at once.
        disposable.dispose()
        super.onDestroy()
    }

    companion object {
        const val TAG = "DashboardFragment"
        const val onCutoutClciked = 1
        const val onCroupButtonClciked = 2
        const val onAppPremiumClicked = 3
        const val onUsersettingsClicked = 4
        const val Default_observable_Value = -899
        const val Delay_Method_releasetime = 500L
    }
}
