/*
 * Hosts the image picker screen, showing device media in a ViewPager2 whose pages are timeline,
 * album or empty-gallery fragments, and sending the chosen image on to CutoutActivity. Child
 * fragments report events through OnAction, which routes them to the document picker, the storage
 * permission flow, page replacement or LaunchCrop. LaunchCrop reads the "BundleAction" intent
 * extra: with "BundleCutout" it passes the image straight to CutoutActivity, and with "BundleCrop"
 * it opens a crop screen first and forwards the saved output path when that screen returns. Page
 * swipes are pushed into a BehaviorSubject, throttled, and turned into tab highlighting and the
 * album flag that onBackPressed reads. Some free users also get an adaptive banner ad sized from
 * the container width.
 */
package com.zendatec

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.zendatec.core.AppInfo
import com.zendatec.core.InterfaceUtils
import com.zendatec.ui.rebuildgallery.EmptyGalleryFragement
import com.zendatec.ui.rebuildgallery.MediaTimeLineFragment
import com.zendatec.ui.rebuildgallery.albums.AlbumFragment
import com.zendatec.utils.CroupUtils
import com.zendatec.utils.DialogUtils
import com.zendatec.utils.FragmentUtils
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.Screen.INSTANCE as Screen
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class GalleryActivity : AppCompatActivity(), InterfaceAction {

    lateinit var galleyPagerAdapter: RecyclerView.Adapter<*>
    /**
     * Starts at a value that is neither 0 nor 1, so the onNext handler in
     * SwipeControlOperations_Observe ignores it until a real page position arrives.
     */
    private val observable_Operations: BehaviorSubject<Int> = BehaviorSubject.createDefault(Default_observable_Value)
    private val disposable = CompositeDisposable()
    /**
     * Set by LaunchCrop before the crop screen opens and read by openCropActivity when it returns,
     * so the crop must be launched through LaunchCrop for the result to be forwarded.
     */
    var cropOutputPath:String? = null
    /**
     * Receives the document picked in GetImage; only a RESULT_OK result with a non-null data URI
     * goes on to LaunchCrop.
     */
    private val openPostActivity: ActivityResultLauncher<Intent> = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val imageUri: Uri? = result.data?.data
            Log.i(TAG, "Selected Image 2 : " + imageUri)
            imageUri?.let { LaunchCrop(it) }
        }
    }
    /**
     * Read once from the launching intent on first access; it selects the branch taken in
     * LaunchCrop.
     */
    val bundleAction: String? by lazy { intent.getStringExtra("BundleAction") }

    /**
     * Written by the throttled page observer and read by onBackPressed to decide whether the album
     * page gets the first chance to handle back.
     */
    var IsAlbumFragementSelected = false
    /**
     * Routes an image URI by bundleAction; if the extra is missing or matches neither
     * "BundleCutout" nor "BundleCrop", nothing happens.
     */
    private fun LaunchCrop( imageUri: Uri) {
        if (bundleAction==null) {
            Log.i(TAG, "OnAction: BundleAction is null Skip Execution")
            return
        }
        if (bundleAction.equals("BundleCutout")) {
            val destinationPath  =  imageUri.toString()
            NavigateToCutout(bundleAction as String,destinationPath)
        }
        else if (bundleAction =="BundleCrop") {
            // The returned URI is where the crop screen writes its output; its path is kept so
            // openCropActivity can hand it to CutoutActivity.
            val destinationUri = CroupUtils().OpenCropActivity("CropType_Free_cut",this,openCropActivity,imageUri)
            if (destinationUri!=null){
                cropOutputPath = destinationUri.path
            }else{
                Log.i(TAG, "LaunchCrop: desctination Path Error")
            }
        }

    }

    /**
     * throttleLast emits only the latest page position in each 500 ms window, so a quick run of
     * swipes such as 0,1,0 inside one window updates the tabs once, with 0. The subscription is
     * added to the composite that onDestroy disposes.
     */
    private fun SwipeControlOperations_Observe(){
        val disposableThrottle = observable_Operations
            .throttleLast(action_delay_time, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error -> Log.e("ThrottleLast", "onError", error) },
                onComplete = { Log.i("ThrottleLast", "onComplete") },
                onNext = { intResult ->
                    if(intResult==0){
                        HiglightTab(GalleySelected)
                        IsAlbumFragementSelected = false
                    }else if(intResult==1){
                        HiglightTab(AlbumSelected)
                        IsAlbumFragementSelected = true
                    }
                }

            )
        disposable.add(disposableThrottle)
    }

    /**
     * On RESULT_OK, forwards the stored crop output path with the "BundleCrop" action; a cancelled
     * crop leaves the user on this screen.
     */
    private val openCropActivity: ActivityResultLauncher<Intent> = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
           if( cropOutputPath!=null){
               NavigateToCutout("BundleCrop", cropOutputPath!!)
           }
            Log.i(TAG,"result : ${result.data}")
        }
    }
    /**
     * Lets the user pick any openable file of any MIME type; the result comes back through
     * openPostActivity.
     */
    fun GetImage(){


        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*")
        openPostActivity.launch(intent,null)

    }



    fun LoadGallery(){

        val pages:List<String>
        // Up to Android Q the pager has two swipeable pages, timeline at 0 and albums at 1, with
        // visible tabs; on newer versions the tabs are hidden, the title bar shows the gallery
        // label and only the timeline page is loaded.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
            GalleryTabTextview(true)
            HiglightTab(GalleySelected)
            val switch_view_actionbar = findViewById<ViewSwitcher>(R.id.switch_view_actionbar)
            // The ViewSwitcher child index picks which action bar layout is shown: 1 shows the tab
            // bar and 0 shows the plain title bar.
            switch_view_actionbar.displayedChild = 1
            pages = FragmentUtils.INSTANCE.run {  listOf(
                mediaTimeLineFragment.second,
                albumFragment.second
            )}
        }
        else{
            val switch_view_actionbar = findViewById<ViewSwitcher>(R.id.switch_view_actionbar)
            switch_view_actionbar.displayedChild = 0
            val _levelthree_Appbar_title = findViewById<TextView>(R.id._levelthree_Appbar_title)
            _levelthree_Appbar_title.text = resources.getString(R.string.gallery_label)
            GalleryTabTextview(false)
            pages =listOf(FragmentUtils.INSTANCE.mediaTimeLineFragment.second)


        }
        LoadPages(pages)



    }



    /**
     * res[0] is always read as an Int event code; the meaning and type of res[1] depend on that
     * code.
     */
    override fun OnAction(vararg res: Any) {
        when (res[0] as Int) {
            EmptyGalleryFragement.GetImage ->{
                GetImage()
            }
            EmptyGalleryFragement.TrySample -> {
                val cutoutImageFilePath = res[1] as String
                LaunchCrop(Uri.parse("file://${cutoutImageFilePath}"))
            }
            in InterfaceUtils.MediaTimeLineFragmentToLevelOneActivity..InterfaceUtils.AlbumFragmentToLevelOneActivity_AlbumSelected -> {


                var imageUri: Uri? = null
                if(res[0]==InterfaceUtils.MediaTimeLineFragmentToLevelOneActivity){
                    imageUri  = res[1] as Uri
                }
                else if(res[0]==InterfaceUtils.AlbumFragmentToLevelOneActivity_ImageSelected){
                    val cutoutImageFilePath = res[1] as String
                    imageUri = Uri.parse("file://${cutoutImageFilePath}")
                }
                else if(res[0]==InterfaceUtils.AlbumFragmentToLevelOneActivity_AlbumSelected) {
                    val Url = res[1] as String
                    return
                }
                LaunchCrop(imageUri as Uri)

            }
            MediaTimeLineFragment.Gallery_Count_indicator->{

                // A status of 0 swaps the pager to the single empty-gallery page and changes the
                // title to the select-image label.
                val status: Int = res[1] as Int
                if(status==0){
                    val switch_view_actionbar = findViewById<ViewSwitcher>(R.id.switch_view_actionbar)
                    switch_view_actionbar.displayedChild = 0
                    LoadPages(listOf(FragmentUtils.INSTANCE.emptyGalleryFragement.second))
                    val _levelthree_Appbar_title = findViewById<TextView>(R.id._levelthree_Appbar_title)
                    _levelthree_Appbar_title.text = resources.getString(R.string.select_image_label)
                }

            }
            EmptyGalleryFragement.AskPermission ->{
                getExternalStoragePermission()
            }
        }
    }
    /**
     * GalleySelected and AlbumSelected are the only keys HiglightTab highlights, and
     * action_delay_time is the throttle window in milliseconds.
     */
    companion object{
        const val GalleySelected="GalleySelected"
        const val AlbumSelected = "AlbumSelected"
        const val action_delay_time = 500L
        const val Default_observable_Value = -899
        internal val BACKFILL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
        const val TAG = "GalleryActivity"
        private const val PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 1
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_galleryactivity)

        val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Log.i(TAG,"onPageSelected: Postion $position")
                observable_Operations.onNext(position)
            }
        }
        val gallery_viewpager = findViewById<ViewPager2>(R.id.gallery_viewpager)
        gallery_viewpager.registerOnPageChangeCallback(pageChangeCallback)
       LoadGallery()


        // For a userType of -567 the ad text view is left visible in two cases: when permission is
        // missing, which returns at once, and when the random draw loads ads. In every other case
        // it is hidden.
        if (AppInfo.userType == -567) {
            if (!AppInfo.IsAppPermissionGranted)
                return
            // Ads are loaded for roughly one in four launches
            if ((1..4).random() == 2) {
                FreeUserLoadAds()
                return
            }
        }
        val advertisement_textview_layout = findViewById<TextView>(R.id.advertisement_textview_layout)
        advertisement_textview_layout.visibility =View.GONE

    }
    /**
     * Created only by FreeUserLoadAds, so the pause, resume, destroy and load calls on it do
     * nothing while it is null.
     */
    private var adView: PublisherAdView? = null
    /**
     * Makes the global layout listener in FreeUserLoadAds request a banner only on its first
     * callback, even though the listener stays registered.
     */
    private var initialLayoutComplete = false
    /**
     * Turns page keys into fragments by comparing each key with the keys held in FragmentUtils; an
     * unknown key falls back to a timeline fragment, and the item count is the size of the list.
     */
    private fun GalleryPagerAdapter(pages:List<String>): RecyclerView.Adapter<*>{
        return  object : FragmentStateAdapter(this){
            override fun createFragment(position: Int): Fragment {
                val resultFragement = if(pages[position]==FragmentUtils.INSTANCE.mediaTimeLineFragment.second){
                    MediaTimeLineFragment.newInstance("Purpose_Select_Gallery_Photos")
                }
                else if(pages[position]==FragmentUtils.INSTANCE.albumFragment.second){
                    AlbumFragment()
                }
                else if(pages[position]==FragmentUtils.INSTANCE.emptyGalleryFragement.second){
                    EmptyGalleryFragement()
                }else{
                    MediaTimeLineFragment.newInstance("Purpose_Select_Gallery_Photos")
                }
                return resultFragement
            }

            override fun getItemCount(): Int {
                return pages.size
            }
        }
    }
    /**
     * INVISIBLE hides the tabs but keeps their space in the layout; click listeners are attached
     * only when the tabs are shown, and each one moves the pager to page 0 or 1.
     */
    private fun GalleryTabTextview(isVisible_TrueorFalse: Boolean){

        val selectView = if(isVisible_TrueorFalse){TextView.VISIBLE}else TextView.INVISIBLE
        val switch_GalleryPhoto_indicator   = findViewById<TextView>(R.id.switch_GalleryPhoto_indicator)
        switch_GalleryPhoto_indicator.visibility = selectView
        val switch_Albumphotos_indicator    = findViewById<TextView>(R.id.switch_Albumphotos_indicator)
        switch_Albumphotos_indicator.visibility   = selectView
        if(isVisible_TrueorFalse){
            switch_GalleryPhoto_indicator.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    HiglightTab(GalleySelected)
                    val gallery_viewpager =  findViewById<ViewPager2>(R.id.gallery_viewpager)
                    gallery_viewpager.currentItem = 0
                }
            })
            switch_Albumphotos_indicator.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    HiglightTab(AlbumSelected)
                    val gallery_viewpager =  findViewById<ViewPager2>(R.id.gallery_viewpager)
                    gallery_viewpager.currentItem = 1
                }
            })

        }
    }
    /**
     * Both tabs are first reset to the normal color, so only the requested tab ends up
     * highlighted; any other status leaves both tabs normal.
     */
    private fun HiglightTab(status: String) {
        val switch_GalleryPhoto_indicator =
            findViewById<TextView>(R.id.switch_GalleryPhoto_indicator)
        switch_GalleryPhoto_indicator.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.gallery_TabTextNormal
            )
        )
        val switch_Albumphotos_indicator =
            findViewById<TextView>(R.id.switch_Albumphotos_indicator)
        switch_Albumphotos_indicator.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.gallery_TabTextNormal
            )
        )
        when (status) {
            GalleySelected -> {
                switch_GalleryPhoto_indicator.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.gallery_TabTextHiglight
                    )
                )
            }
            AlbumSelected -> {
                switch_Albumphotos_indicator.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.gallery_TabTextHiglight
                    )
                )
            }
        }

    }
    /**
     * Replaces the whole adapter and jumps back to the first page, which also emits position 0 to
     * the observer through the page callback.
     */
    private fun LoadPages(pages: List<String>) {

        galleyPagerAdapter = GalleryPagerAdapter(pages)
        findViewById<ViewPager2>(R.id.gallery_viewpager).adapter = galleyPagerAdapter
        findViewById<ViewPager2>(R.id.gallery_viewpager).offscreenPageLimit = 1
        findViewById<ViewPager2>(R.id.gallery_viewpager).isSaveFromParentEnabled = false
        findViewById<ViewPager2>(R.id.gallery_viewpager).currentItem = 0
        // Each call also subscribes the throttled observer again on the same subject, which
        // replays its latest value to the new subscriber.
        galleyPagerAdapter.notifyDataSetChanged()

        SwipeControlOperations_Observe()


    }

    /**
     * CutoutActivity receives the image location as "CutOut_URL" and the originating action as
     * "BundleAction".
     */
    private fun NavigateToCutout(action:String,url:String){
        val intent = Intent(this, CutoutActivity::class.java)
        intent.putExtra("CutOut_URL", url)
        intent.putExtra("BundleAction",action)
        startActivity(intent)
    }
    /**
     * Gives each of the three pager fragment types this activity as its OnAction listener, so
     * their events reach OnAction.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if(fragment is MediaTimeLineFragment){
            fragment.setOnConnection(this)
        }
        else if(fragment is AlbumFragment){
            fragment.setOnConnection(this)
        }
        else if(fragment is EmptyGalleryFragement){
            fragment.setOnConnection(this)

        }
    }

    override fun onBackPressed() {
       if(IsAlbumFragementSelected){
           val fragmentManager = supportFragmentManager
           fragmentManager.fragments.forEach{
               Log.i(TAG,"LoadFragementData: list of Fragments ${it.tag}")
           }
           // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
           // position, so "f1" is the page at position 1. If that page is not an AlbumFragment the
           // back press is swallowed, and if OnBackButtonClicked returns true the album handled it
           // itself.
           val Fragement1 = fragmentManager.findFragmentByTag("f1")
           if(Fragement1 != null && Fragement1 is AlbumFragment){
               val isDataSend =  Fragement1.OnBackButtonClicked()
               if (isDataSend){
                   return
               }

           }else{
               return
           }


       }
        super.onBackPressed()
    }
    /**
     * Disposes the throttle subscription and the banner before the activity is torn down, so no
     * late emission or ad callback reaches destroyed views.
     */
    override fun onDestroy() {
        disposable.dispose()
        adView?.destroy()
        super.onDestroy()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {

        Log.i(TAG, "onRequestPermissionsResult: " + requestCode)
        // Only the first result, READ_EXTERNAL_STORAGE, is checked; granting it reloads the
        // gallery and updates the shared AppInfo flag that onCreate and
        // getExternalStoragePermission read.
        if (requestCode == PERMISSION_REQUEST_READ_EXTERNAL_STORAGE) {  // Granted_Permission
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppInfo.IsAppPermissionGranted = true
                LoadGallery()
            } else {  // Denied_Permission

                Log.i(TAG, "onRequestPermissionsResult: denied")
                AppInfo.IsAppPermissionGranted = false
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    /**
     * When permission is missing it takes one of three paths: ask again if a rationale is due;
     * show the app permission dialog if AppInfo still says permission was granted; otherwise
     * request both permissions and record that the dialog was shown.
     */
    private fun getExternalStoragePermission() {
        Log.i(TAG, "getExternalStoragePermission: ")
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (ActivityCompat.checkSelfPermission(
                applicationContext,
                permissions[0]
            ) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                Log.i(TAG, "getExternalStoragePermission: 1")
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_READ_EXTERNAL_STORAGE)
            } else {
                Log.i(TAG, "getExternalStoragePermission: 2")
                if (AppInfo.IsAppPermissionGranted) {
                    Log.i(TAG, "getExternalStoragePermission: 3")
                    DialogUtils(supportFragmentManager, this).ShowAppPermission(this)

                } else {
                    Log.i(TAG, "getExternalStoragePermission: 4")
                    ActivityCompat.requestPermissions(this,
                        permissions,
                        PERMISSION_REQUEST_READ_EXTERNAL_STORAGE)
                    AppInfo.IsAppPermissionDialogShown =true
                }
            }
        }else{
            Log.i(TAG,"getExternalStoragePermission: storagePermissionGranted = true")
        }
    }

    /**
     * Sets the unit id and size, then requests a banner; it does nothing while adView is null.
     */
    private fun loadBanner(adSize: AdSize) {
        // Requests a banner ad.
        adView?.adUnitId = BACKFILL_AD_UNIT_ID
        adView?.setAdSizes(adSize)
        val adRequest = PublisherAdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }
    /**
     * If an earlier banner height is stored, the ad text view grows to the value from Screen.getPx
     * plus 5 when the dimension resource is smaller. The banner view is then added to the
     * container, and loading waits for the first layout pass so the container width is known.
     */
    fun FreeUserLoadAds() {
        if(AppInfo.temp_AdaptiveBannerheight!=0){
            val curr_advertisement_textview_layout_height = resources.getDimension(R.dimen.gallery_advertisement_textview_layout_height).toInt()
            val expected_height =Screen.getPx( AppInfo.temp_AdaptiveBannerheight)+5
            Log.i(TAG,"onCreate: advertisement_textview_layout height curr $curr_advertisement_textview_layout_height -expected $expected_height")
            if(curr_advertisement_textview_layout_height < expected_height) {
                val advertisement_textview_layout = findViewById<TextView>(R.id.advertisement_textview_layout)
                advertisement_textview_layout.setHeight(expected_height)
            }
        }
        //Initialize the Mobile Ads SDK.
        MobileAds.initialize(this) {}
        val config = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("ABCDEF012345"))
            .build()
        MobileAds.setRequestConfiguration(config)

        adView = PublisherAdView(this)
        findViewById<FrameLayout>(R.id.ad_view_container).addView(adView)
        // This local name shadows the adView field and refers to the container, not the banner.
        val adView = findViewById<FrameLayout>(R.id.ad_view_container)
        adView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    val adSize = adSize
                    Log.i(TAG, "onCreate: adSize " + adSize.height)
                    // Stores the first computed banner height so later launches can size the ad
                    // text view before any ad loads.
                    if(AppInfo.temp_AdaptiveBannerheight==0)
                        AppInfo.temp_AdaptiveBannerheight = adSize.height
                    // Since we're loading the banner based on the adContainerView size, we need to wait until this
                    // view is laid out before we can get the width.
                    loadBanner(this@GalleryActivity.adSize)
                }
            }
        })
    }
    /**
     * Forwards the activity lifecycle to the banner so it stops refreshing while the screen is
     * hidden.
     */
    override fun onPause() {
        adView?.pause()
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        adView?.resume()

    }
    /**
     * Converts the container width from pixels to dp for an anchored adaptive banner, falling back
     * to the full screen width while the container width is still 0. For example, 1080 px at
     * density 2.75 gives an ad width of 392 dp.
     */
    val adSize: AdSize
        get() {
            val outMetrics = DisplayMetrics()
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                this.display?.getRealMetrics(outMetrics)
            }else{
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(outMetrics)
            }

            val density = outMetrics.density
            var adWidthPixels = findViewById<FrameLayout>(R.id.ad_view_container).width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }


}
