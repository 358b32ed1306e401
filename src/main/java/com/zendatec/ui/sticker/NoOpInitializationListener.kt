/*
 * Ads SDK initialization listener whose completion callback does nothing with the reported status.
 */
package com.zendatec.ui.sticker

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal object NoOpInitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus?) {
        // No-op
    }
}
