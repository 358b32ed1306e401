/*
 * Hosts an image cutout flow: on creation it takes an image address either from its own launch
 * extras or from a share intent and puts a CutOutoptimizedFragment into the container. Child
 * fragments and the save dialog report back through OnAction, whose first argument is an integer
 * code. Depending on that code, OnAction opens the save dialog, writes a trimmed PNG into app
 * storage, moves on to CollapsingNewActivity (after an interstitial ad when one is ready), or
 * returns a result to the caller. mInterstitialAd exists only after FreeUserLoadAds has run, so
 * every ad path is gated on ShowAds.
 */
package com.zendatec

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.zendatec.core.AppInfo
import com.zendatec.core.InterfaceUtils
import com.zendatec.ui.cutout.SaveCutoutDialogFragment
import com.zendatec.ui.cutout.optimized.CutOutoptimizedFragment
import com.zendatec.ui.sticker.CollapsingNewActivity
import com.zendatec.utils.BitmapUtils
import com.zendatec.utils.DialogUtils
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.trim
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileOutputStream

class CutoutActivity : AppCompatActivity(), InterfaceAction {
    companion object {
        const val TAG = "CutoutActivity"
        const val Cutout_SaveSticker = -2222
        const val CutOut = "CutOut"
        /**
         * Builds the launch intent. onCreate reads the two extras back under the same keys,
         * "CutOut_URL" and "BundleAction".
         */
        fun getIntent(context: Context, CutOut_URL: String, ImageType:String): Intent {
            val intent = Intent(context, CutoutActivity::class.java);
            intent.putExtra("CutOut_URL", CutOut_URL);
            intent.putExtra("BundleAction", ImageType);
            return intent
        }
    }

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var mInterstitialAd: PublisherInterstitialAd
    /**
     * Stops overlapping loads: prepareAds sets it, and both load callbacks clear it.
     */
    private var mAdIsLoading = false
    /**
     * Decided once in each onCreate and read again in OnAction before mInterstitialAd is touched.
     */
    private var ShowAds = false
    private val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    /**
     * Registers this activity as the listener of every CutOutoptimizedFragment as it attaches,
     * including ones restored by the fragment manager, so their actions reach OnAction.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is CutOutoptimizedFragment) fragment.setOnConnection(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leveltwo)

        firebaseAnalytics = Firebase.analytics
        val bundle = intent.extras
        val cutOutUrl = bundle!!.getString("CutOut_URL")

        var BundleAction = bundle.getString("BundleAction")
        // An intent without a "BundleAction" extra is treated as "BundleCutout".
        if (BundleAction == null) BundleAction = "BundleCutout"
        Log.i(TAG, "onCreate: urls ${cutOutUrl} type $BundleAction ")


        if (cutOutUrl != null) {
            Log.i(TAG, "onCreate_77: Url " + cutOutUrl)
            ApplyFragments(CutOutoptimizedFragment.newInstance(cutOutUrl, BundleAction))
        }

        // Runs after the launch-URL branch, so when a share intent also carries an image its
        // replace is committed second and that fragment ends up in the container.
        HandleImageFromIntent()

        // Free users see ads on roughly one visit out of three
        ShowAds = if (AppInfo.userType == -567){
            ((1..3).random() == 2)
        } else false

        if (ShowAds) FreeUserLoadAds()



    }

    private fun FreeUserLoadAds() {
        // Initialises the ads SDK, ignoring the completion callback, then builds a single
        // interstitial whose listener drives the rest of the ad flow.
        MobileAds.initialize(this, OnInitializationCompleteListener {})
        mInterstitialAd = PublisherInterstitialAd(this)
        mInterstitialAd.adUnitId = AD_UNIT_ID
        mInterstitialAd.adListener = object : AdListener() {
            // Closing the ad leads to the same screen as the no-ad branch in OnAction.
            override fun onAdClosed() {
                Log.i(TAG, "onAdClosed: connect")
                NavigateToCollapsingNewActivity()


            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Clearing the flag lets a later prepareAds call try to load again.
                mAdIsLoading = false
                val error = "domain: ${loadAdError.domain}, code: ${loadAdError.code}, message: ${loadAdError.message}"
                Log.d(TAG, "onAdFailedToLoad() called with: loadAdError = $error")
            }

            override fun onAdLoaded() {
                mAdIsLoading = false
                Log.d(TAG, "onAdLoaded() called")
            }
        }

        prepareAds()
    }

    fun HandleImageFromIntent() {
        val action = intent?.action
        val type = intent?.type
        val isSend = Intent.ACTION_SEND == action
        val isSendMultiple = Intent.ACTION_SEND_MULTIPLE == action
        val isImage = type?.startsWith("image/") == true
        if (isSend && isImage) {
            val imageUri = intent?.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri ?: return
            ApplyFragments(CutOutoptimizedFragment.newInstance(imageUri.toString(), "BundleCutoutIntent"))
        } else if (isSendMultiple && isImage) {
            val imageUris = intent?.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM) ?: ArrayList<Parcelable>()
            // Only the first image is used.
            if (imageUris.size > 0) {
                // Passes the string form of the first shared item to the fragment.
                val string = imageUris.get(0).toString()
                ApplyFragments(CutOutoptimizedFragment.newInstance(string, "BundleCutoutIntent"))
            }

        }

    }


    fun NavigateToCollapsingNewActivity() {
        startActivity(Intent(this@CutoutActivity, CollapsingNewActivity::class.java))
        // Removes this activity's whole task, so Back from the new screen does not return here.
        finishAndRemoveTask()
    }

    /**
     * replace drops whatever fragment is already in the container, so only the most recent call
     * stays shown.
     */
    fun ApplyFragments(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.leveltwo_container, fragment)
            .commit()
    }

    private fun SaveCutout(bitmap: Bitmap) = lifecycleScope.launch {

        // Removes any earlier "savecutout" dialog in the same transaction, and puts the
        // transaction on the back stack so Back undoes it.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("savecutout")
        if (prev != null) {
            fragmentTransaction.remove(prev)
        }
        fragmentTransaction.addToBackStack(null)

        // Create and show the dialog.
        val dialogFragment = SaveCutoutDialogFragment()
        dialogFragment.setOnConnection(this@CutoutActivity)
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL,R.style.CustomAlertDialog);
        dialogFragment.setCancelable(false)
        dialogFragment.show(fragmentTransaction, "savecutout")
        // The bitmap is handed over only after show has been called and a 200 ms pause has passed.
        delay(200)
        dialogFragment.setCutout(bitmap)

    }

    /**
     * Runs on the IO dispatcher and does nothing when AppInfo.cutout_temp_path is empty or no
     * bitmap can be read from it. The bitmap is trimmed before it is saved.
     */
    fun SaveSticker() = lifecycleScope.launch(Dispatchers.IO) {

        if (AppInfo.cutout_temp_path.equals("")) {
            return@launch
        }
        val path: String = AppInfo.cutout_temp_path
        val bitmapUtils = BitmapUtils(this@CutoutActivity)
        var bitmap = bitmapUtils.GetBitmap(path)

        if (bitmap != null) {
            bitmap = bitmap.trim()
        }

        if (bitmap == null) {
            Log.i(TAG, "SaveSticker: Error No Cutout Found")
            return@launch
        }

         // The counter goes up before the write, so a failed save still uses up a number. For
         // example, a count of 4 becomes 5 and the file is cutout_5.png in filesDir, replacing any
         // file of that name.
         AppInfo.cutout_saved_count++
        var name = "cutout_"+AppInfo.cutout_saved_count
        var finalDestination = File(filesDir.toString() + "/" + name + ".png")
        // PNG is lossless, so the quality value is ignored. use closes the stream even when
        // compress fails.
        val saved = FileOutputStream(finalDestination).use { bitmap.compress(Bitmap.CompressFormat.PNG, 80, it) }

        if (saved) {
            // The Toast is shown on the main dispatcher because this coroutine runs on IO.
            withContext(Dispatchers.Main) {
                Toast.makeText(this@CutoutActivity, " Cutout Saved ", Toast.LENGTH_SHORT).show()
            }
        }else {
            Log.i(TAG, "SaveSticker: Error in Cutout Saving images ")
        }


    }


    override fun OnAction(vararg objects: Any?) {
        // objects[0] must be an Int code. Codes with no matching branch are ignored.
        val action: Int = objects[0] as Int


        when (action) {
            Cutout_SaveSticker -> {
                // For this code the caller must pass the Bitmap as the second argument.
                val bitmap: Bitmap = objects[1] as Bitmap
                SaveCutout(bitmap)
            }
            -311 -> {
                SaveSticker()
            }
            InterfaceUtils.CutoutFragmentToCutoutActivity -> {
                var bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, CutoutActivity::class.java.simpleName)
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, CutoutActivity::class.java.simpleName)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

                // ShowAds is checked first, so mInterstitialAd is read only when FreeUserLoadAds
                // has set it up.
                if (ShowAds && mInterstitialAd.isLoaded) {
                    DialogUtils(supportFragmentManager, this@CutoutActivity).AdsDialogPopup()
                    ShowAds()

                } else NavigateToCollapsingNewActivity()

            }

            InterfaceUtils.CutoutFragmentToCollapsingNewActivity -> {
                // Sends RESULT_OK with a CutOut extra back to the activity that started this one,
                // then closes.
                val intent = Intent()
                intent.putExtra(CutOut, "hello")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

    }

    fun ShowAds() = lifecycleScope.launch {
        // Waits 300 ms after the dialog popup before showing the ad.
        delay(300)
        showInterstitial()

    }

    /**
     * If the ad is not ready yet, a new load is started instead. Nothing navigates from this
     * branch.
     */
    private fun showInterstitial() {
        // Show the ad if it's ready, otherwise start loading another one.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
            Log.d(TAG, "showInterstitial() called  Ad did not load")
            prepareAds()
        }
    }

    fun prepareAds() {
        // Skips the request while a load is in flight or an ad is already waiting to be shown.
        if (!mAdIsLoading && !mInterstitialAd.isLoaded) {
            val adRequest = PublisherAdRequest.Builder().build()
            mInterstitialAd.loadAd(adRequest)

            mAdIsLoading = true
        }
    }


}
