package com.android.billingclient.api

// Test code only: makes the billing stand-in report acknowledged purchases of the given products.
object TestBilling {
    fun own(vararg skus: String) {
        BillingClient.testPurchases.clear()
        skus.forEach {
            val json = """{"productId":"$it","purchaseTime":1600000000000,"purchaseToken":"token-$it","purchaseState":0,"acknowledged":true}"""
            BillingClient.testPurchases.add(Purchase(json, "signature-$it"))
        }
    }
}
