package com.jalverel.helpontour.Modules.iap

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * The app's one Google Play Billing client: connects on demand and hands purchase updates to
 * whoever listens.
 */
class BillingClientManager(context: Context) : PurchasesUpdatedListener {
    var onPurchasesUpdated: ((BillingResult, List<Purchase>?) -> Unit)? = null

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Reports whether the client is connected to Play; without the Play Store it is not.
     */
    fun connect(completion: (Boolean) -> Unit) {
        if (billingClient.isReady) return completion(true)
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) =
                completion(result.responseCode == BillingClient.BillingResponseCode.OK)

            override fun onBillingServiceDisconnected() {}
        })
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        onPurchasesUpdated?.invoke(result, purchases)
    }
}
