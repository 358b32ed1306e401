/*
 * Extension on CollapsingNewActivity that shows a loaded rewarded ad behind a popup dialog and,
 * once the ad closes, resumes the action chosen by purpose. Nothing happens when no ad is loaded.
 * Being a suspend function, it must be called from a coroutine.
 */
package com.zendatec.ui.sticker

import android.annotation.SuppressLint
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import androidx.fragment.app.DialogFragment

import com.zendatec.utils.DialogUtils

/**
 * Show rewarded video after delay and show Progress dialog.
 */
@SuppressLint("WrongConstant")
internal suspend fun CollapsingNewActivity.showRewardedVideo(purpose: Int) {

    if (mRewardedAd.isLoaded) {
        val fragmentManager = supportFragmentManager

        DialogUtils(fragmentManager,this)
            .AdsDialogPopup()
        // Waits 200 ms after the popup is shown before showing the ad; as a suspending delay it
        // doesn't block the thread.
        kotlinx.coroutines.delay(200);

        mRewardedAd.show(this,
            object : RewardedAdCallback() {
                override fun onRewardedAdClosed() {
                    Log.d("CollapsingNewActivity", "onRewardedAdClosed() called")
                    // the ad-loading popup goes with the ad
                    (fragmentManager.findFragmentByTag("dialog") as? DialogFragment)?.dismiss()

                    // The purpose codes are -301, which runs processSave; -302, which loads a new
                    // rewarded ad and then runs ProcessDownload; and -303, which marks the
                    // watermark as removed and runs PredefinedViewAction. Any other code only
                    // dismisses the popup, and the action runs on close whether or not
                    // onUserEarnedReward fired.
                    when(purpose) {

                        -301 ->
                            processSave()

                        -302 ->
                        {
                            loadRewardedInit()
                            ProcessDownload()
                        }

                        -303 -> {
                            viewModel.get_Iswatermarkremoved().value = true
                            PredefinedViewAction(-80, 25)

                        }

                    }

                }

                // On a failure to show, only a log line is written: the popup isn't dismissed here
                // and no purpose action runs.
                override fun onRewardedAdFailedToShow(adError: AdError) {
                    Log.d("CollapsingNewActivity", "onRewardedAdFailedToShow() called with: adError = $adError")

                }

                override fun onRewardedAdOpened() {
                    Log.d("CollapsingNewActivity", "onRewardedAdOpened() called")

                }

                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    Log.d("CollapsingNewActivity", "onUserEarnedReward() called with: rewardItem = $rewardItem")
                }
            }
        )


    }
}
