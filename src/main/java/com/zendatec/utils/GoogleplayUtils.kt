/*
 * Opens this app's store page: rateIntentForUrl appends ?id= and the package name to a base
 * address, and NavigateGooglePlay tries the market: scheme first, then the web page when no
 * activity handles that scheme.
 */
package com.zendatec.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens this app's store listing (rate us, check for update). */
class GoogleplayUtils(private val context: Context) {

    private fun rateIntentForUrl(url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, context.packageName)))
        // NO_HISTORY keeps the store screen off the history stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        return intent
    }

    fun NavigateGooglePlay() {
        try {
            context.startActivity(rateIntentForUrl("market://details"))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"))
        }
    }
}
