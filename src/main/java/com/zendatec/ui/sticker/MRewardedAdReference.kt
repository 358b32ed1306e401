/*
 * Mutable property reference bound to one CollapsingNewActivity that reads and writes its
 * mRewardedAd by cast; set casts to non-null RewardedAd, so a null or other type throws.
 */
package com.zendatec.ui.sticker

import com.google.android.gms.ads.rewarded.RewardedAd

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MRewardedAdReference(activity: CollapsingNewActivity) : MutablePropertyReference0Impl(
    activity, CollapsingNewActivity::class.java, "mRewardedAd", "getMRewardedAd()Lcom/google/android/gms/ads/rewarded/RewardedAd;", 0) {
    override fun get(): Any? {
        return (this.receiver as CollapsingNewActivity).mRewardedAd
    }

    override fun set(value: Any?) {
        (this.receiver as CollapsingNewActivity).mRewardedAd = value as RewardedAd
    }
}
