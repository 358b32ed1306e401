/*
 * Zero-argument callback logging onComplete under the ThrottleLast tag.
 */
package com.zendatec.ui.sticker

import android.util.Log

object SubscribeThrottleCompleteLogger : () -> Unit {
    override fun invoke() { Log.i("ThrottleLast", "onComplete") }
}
