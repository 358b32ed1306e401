package com.zendatec.utils

import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ConvertUtils {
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
