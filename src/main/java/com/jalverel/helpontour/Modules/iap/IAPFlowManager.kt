/*
 * Runs the in-app purchase flow. It records the current navigation destination, loads the server's
 * product list and asks the store for details on the matching Google Play ids. It then opens an
 * offer web page built from the product pairs. Choices made on that page come back through an
 * IAPProductsAdapter bridge and start a purchase on InAppPurchasesManager. A successful purchase
 * refreshes the current user and then calls finish, which returns to the recorded destination.
 * finish relies on state that start sets.
 */
package com.jalverel.helpontour.Modules.iap

import android.util.Base64
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ApiUnknownError
import com.jalverel.helpontour.API.Requests.ProductsRequest
import com.jalverel.helpontour.API.Requests.ProductsRequestImpl
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.trimEnd
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.Models.IAPProduct
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksFragment
import com.jalverel.helpontour.Utils
import com.android.billingclient.api.SkuDetails
import com.google.gson.Gson
import dmax.dialog.SpotsDialog
import java.lang.ref.WeakReference

/**
 * The activity is reached only through the weak reference, so each use goes through mainActivity
 * and can see null.
 */
class IAPFlowManager(private val mainActivityRef: WeakReference<MainActivity>?,
                     private val iapManager: InAppPurchasesManager) {

    /**
     * Set in start; while it is null, finish pops just one entry instead.
     */
    private var backDestinationId: Int? = null

    private val mainActivity: MainActivity?
        get() = mainActivityRef?.get()

    fun start() {
        mainActivity ?: return
        backDestinationId = mainActivity?.navController?.currentDestination?.id
        val loadingDialog = SpotsDialog.Builder().setContext(mainActivity).build()
        // The manager's loading state reuses the same dialog the product request opens.
        iapManager.setOnLoadingState { isLoading ->
            if (isLoading)
                loadingDialog.show()
            else
                loadingDialog.cancel()
        }
        loadingDialog.show()
        ProductsRequestImpl().loadProducts(object: ProductsRequest.Completion {
            override fun success(products: Array<IAPProduct>?) {
                // Drops products with null or blank ids, e.g. ids ["a", null, " "] give ["a"].
                val productIds =  products?.mapNotNull { it.googlePlayId }?.filter { it.isNotBlank() } ?: emptyList()
                iapManager.getProducts(productIds) { storeProducts ->
                    loadingDialog.dismiss()
                    // A null store result ends the flow at once. An empty list still opens the
                    // page, just with no products.
                    storeProducts?.let {
                        displayIAPProductsPage(prepareProductsInfo(products?.toList() ?: emptyList(), it))
                    } ?: finish()
                }
            }

            override fun failure(error: ApiError) {
                loadingDialog.dismiss()
                Utils.displayDialog(mainActivity!!, error.description)
            }
        })
        // Refreshes the current user first, and finish runs from the update callback.
        iapManager.setPurchaseSucceeded {
            mainActivity?.updateCurrentUserService?.update({ finish() })
        }
    }

    private fun finish() {
        iapManager.finish()
        // Copied to a local so the null check smart-casts the mutable property.
        val backDestinationId = backDestinationId
        if (backDestinationId != null)
            mainActivity?.navController?.popBackStack(backDestinationId, false)
        else
            mainActivity?.navController?.popBackStack()
    }

    private fun displayIAPProductsPage(productsInfo: List<Pair<IAPProduct, SkuDetails>>) {
        mainActivity?.let {mainActivity ->
            // Product captions and ids are passed to the offer page as base64-encoded JSON
            val url = "${AppConfig.apiBaseUrl.trimEnd("/")}/fans/subscription_offer?products_info=${productsInfo.map { mapOf("caption" to it.second.price, "id" to it.first.id) }.let {Gson().toJson(it).toByteArray()}.let {Base64.encodeToString(it, Base64.NO_WRAP)}}"
            val bridge = IAPProductsAdapter().apply {
                // Ids that match no prepared pair are ignored.
                onChooseProduct = { productId ->
                    productsInfo.firstOrNull { it.first.id == productId }?.let { productInfo ->
                        iapManager.buyProduct(productInfo, mainActivity)
                        iapManager.setPurchaseFailed { errorMessage ->
                            Utils.displayDialog(mainActivity, errorMessage ?: ApiUnknownError().description)
                        }
                    }
                }
                onOpenWebLink = { link -> mainActivity.openBrowser(link) }
                onOpenTurbolink = { link -> mainActivity.openGlobalTurbolink(link) }
            }
            TurbolinksFragment.open(mainActivity.navController, url, bridge)
        }
    }

    private fun prepareProductsInfo(products: List<IAPProduct>, storeProducts: List<SkuDetails>): List<Pair<IAPProduct, SkuDetails>> {
        // The result follows the store list's order. A SKU with no matching server product is
        // dropped, and for a duplicated googlePlayId the first server product wins.
        return storeProducts.mapNotNull { storeProduct ->
            products.firstOrNull { storeProduct.sku == it.googlePlayId }?.let { it to storeProduct }
        }
    }
}
