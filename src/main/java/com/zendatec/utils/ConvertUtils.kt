package com.zendatec.utils

import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.zendatec.core.AppInfo
import com.zendatec.model.CategoryFullZip
import com.zendatec.model.DataSetHistory
import com.zendatec.model.Dashboardpromo
import com.zendatec.model.FullZip
import com.zendatec.model.GroupInfo
import com.zendatec.model.MetaDataUtils

/**
 * Reads the JSON the market data and the preferences hold. Each answer is null on blank or invalid
 * input.
 */
class ConvertUtils {
    private inline fun <reified T> fromJson(json: String?): T? {
        if (json.isNullOrBlank()) return null
        return try {
            Gson().fromJson<T>(json, object : TypeToken<T>() {}.type)
        } catch (e: JsonParseException) {
            null
        }
    }

    fun StringToFullZip(json: String): FullZip? = fromJson(json)

    fun StringToDashboardpromo(json: String): Dashboardpromo? = fromJson(json)

    fun StringToStringList(json: String): List<String>? = fromJson(json)

    fun StringToGroupInfoList(json: String): List<GroupInfo>? = fromJson(json)

    fun StringToCategoryFullZipList(json: String): List<CategoryFullZip>? = fromJson(json)

    fun StringToMetaDataUtils(json: String): MetaDataUtils? = fromJson(json)

    /**
     * The category download history that MarketplaceViewModel stores; it may hold "" or "null".
     */
    fun GetDownloadHistory(): DataSetHistory? = fromJson(AppInfo.marketPlace_CategoryDownloadHistory)

    /**
     * The inverse of PurchaseTask.SavePurchaseHistory (Gson JSON of the purchases): each Purchase is
     * rebuilt from its original JSON and signature. Null when the history cannot be read.
     */
    fun StringToPurchase(history: String): List<Purchase>? = try {
        Gson().fromJson<List<Purchase>>(history, object : TypeToken<List<Purchase>>() {}.type)
            .map { Purchase(it.originalJson, it.signature) }
    } catch (e: Exception) {
        null
    }
}
