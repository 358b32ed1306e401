package com.zendatec.ui.market

import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.zendatec.core.AppInfo
import com.zendatec.core.coroutines.await
import com.zendatec.model.FullZip
import com.zendatec.utils.Elements
import com.zendatec.utils.FirebaseUtilsKt

/**
 * Reads the market dataset's records from Firestore.
 */
class ElementManager(val database: FirebaseFirestore) {
    /**
     * The newest "fullzip" record of the channel, as a one-entry list; true marks a record read
     * from the cloud. A failed query gives an empty list, which the callers report.
     */
    suspend fun DownloadLatestZip(): List<Pair<Boolean, FullZip>> = try {
        database
            .collection(FirebaseUtilsKt.GetFirestorePath(AppInfo.MarketPlace_FullZip_Data_Channel, Elements.FullZip))
            .orderBy("create_date", Query.Direction.DESCENDING)
            .limit(1)
            .await {
                Pair(
                    true, FullZip(
                        getLong("id")!!.toInt(),
                        getString("firebase_id")!!,
                        getLong("create_date")!!,
                        getLong("dataversion")!!.toInt(),
                        getString("dashboardpromo_info")!!,
                        getString("groupinfo_data")!!,
                        getString("category_zipname")!!,
                        getString("category_zip_url")!!
                    )
                )
            }
    } catch (e: Exception) {
        Log.i(TAG, "DownloadLatestZip: $e")
        emptyList()
    }

    companion object {
        const val TAG = "ElementManager"
    }
}
