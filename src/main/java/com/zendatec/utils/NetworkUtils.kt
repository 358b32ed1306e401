package com.zendatec.utils

import android.content.Context
import android.net.ConnectivityManager
import com.zendatec.core.AppInfo

class NetworkUtils {
    fun isNetworkAvailable(con: Context): Boolean {
        val manager = con.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Adds a download's size (DownloadUtils' Content-Length text) to the data meter. An unknown
     * length ("-1") adds nothing.
     */
    fun AddNetworkUsage(contentLength: String) {
        val size = contentLength.toIntOrNull() ?: return
        if (size > 0)
            AppInfo.MarketPlace_Data_Download_Meter += size
    }
}
