/*
 * Error callback that logs the throwable with its stack under ThrottleLast.
 */
package com.zendatec.ui.sticker

import android.util.Log

internal object PreControlOperationsErrorLogger : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        Log.e("ThrottleLast", "onError", throwable)
    }

}
