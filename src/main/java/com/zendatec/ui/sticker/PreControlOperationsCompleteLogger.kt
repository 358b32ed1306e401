/*
 * Zero-argument callback logging onComplete under the ThrottleLast tag.
 */
package com.zendatec.ui.sticker

import android.util.Log

internal object PreControlOperationsCompleteLogger : () -> Unit {
    override fun invoke() { Log.i("ThrottleLast", "onComplete") }

}
