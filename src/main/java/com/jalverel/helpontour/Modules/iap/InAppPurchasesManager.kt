/*
 * Carries a subscription purchase from Play Billing to the app server. The constructor takes over
 * BillingClientManager's single purchase-update hook, so a later manager replaces an earlier
 * one's, and finish releases it. getProducts connects and queries subscription details, and
 * buyProduct starts Play's flow. The outcome arrives later in onPurchasesUpdated, which sends the
 * purchase JSON to the server and acknowledges the purchase only after the server accepts it.
 * Callers should set the three callbacks before buying; unset ones do nothing.
 */
package com.jalverel.helpontour.Modules.iap

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.CreateSubscriptionRequest
import com.jalverel.helpontour.API.Requests.CreateSubscriptionRequestInterface
import com.jalverel.helpontour.Models.IAPProduct

/**
 * Buys a membership through Google Play: finds the store's subscriptions, launches the purchase,
 * and reports success only once the server has activated the membership from the purchase's
 * receipt. Without a connection to Play nothing is found and nothing is bought.
 */
class InAppPurchasesManager(private val billingClientManager: BillingClientManager) {
    private var onLoadingState: (Boolean) -> Unit = {}
    private var purchaseSucceeded: () -> Unit = {}
    private var purchaseFailed: (String?) -> Unit = {}

    init {
        billingClientManager.onPurchasesUpdated = { result, purchases -> onPurchasesUpdated(result, purchases) }
    }

    fun setOnLoadingState(onLoadingState: (Boolean) -> Unit) {
        this.onLoadingState = onLoadingState
    }

    fun setPurchaseSucceeded(purchaseSucceeded: () -> Unit) {
        this.purchaseSucceeded = purchaseSucceeded
    }

    fun setPurchaseFailed(purchaseFailed: (String?) -> Unit) {
        this.purchaseFailed = purchaseFailed
    }

    /**
     * The store's details of the given subscriptions, or null when Play cannot be asked.
     */
    fun getProducts(ids: List<String>, completion: (List<SkuDetails>?) -> Unit) {
        billingClientManager.connect { connected ->
            if (!connected) return@connect completion(null)
            // Queries subscription products only.
            val params = SkuDetailsParams.newBuilder().setSkusList(ids).setType(BillingClient.SkuType.SUBS).build()
            billingClientManager.billingClient.querySkuDetailsAsync(params) { result, details ->
                completion(details.takeIf { result.responseCode == BillingClient.BillingResponseCode.OK })
            }
        }
    }

    fun buyProduct(product: Pair<IAPProduct, SkuDetails>, activity: Activity) {
        val params = BillingFlowParams.newBuilder().setSkuDetails(product.second).build()
        val result = billingClientManager.billingClient.launchBillingFlow(activity, params)
        // Only a launch that failed to start is reported here; a flow that starts ends in
        // onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) purchaseFailed(result.debugMessage)
    }

    fun finish() {
        // Clears the hook, so the billing client stops calling into this manager and its
        // callbacks.
        billingClientManager.onPurchasesUpdated = null
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Takes the first purchase in the PURCHASED state and skips pending ones, so a list
        // holding only pending purchases ends in purchaseFailed.
        val purchase = purchases?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // A purchase the user cancels reports nothing, not even a failure.
        if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) return
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) return purchaseFailed(result.debugMessage)

        onLoadingState(true)
        // Play's JSON for the purchase goes to the server as its receipt data.
        CreateSubscriptionRequest().subscribeUsingReceiptData(purchase.originalJson, object : CreateSubscriptionRequestInterface.Completion {
            override fun success() {
                onLoadingState(false)
                // Play refunds a purchase that stays unacknowledged.
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                // The acknowledgement runs without waiting for its result; success is reported
                // straight after.
                billingClientManager.billingClient.acknowledgePurchase(params) {}
                purchaseSucceeded()
            }

            override fun failure(error: ApiError) {
                onLoadingState(false)
                purchaseFailed(error.description)
            }
        })
    }
}
