/*
 * Wraps one Play Billing client for the purchase screens. connect() opens the connection and, only
 * when it succeeds, asks for the details of the in-app and subscription SKUs and for owned
 * subscriptions, caching details by product id. launchBillingFlow starts a purchase only for a SKU
 * already in that cache with the matching type, so it works only after the details answers have
 * arrived. Purchase outcomes arrive in onPurchasesUpdated and, like a refused launch, go through
 * notify to every PurchasesUpdateListener and then to the one StoreListener. release drops all
 * listeners and ends the connection.
 */
package com.fenvaro.iab.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import purchase.PurchaseResult
import vip.VipStatusManager

/**
 * The purchase screens' connection to Play Billing: connects, describes their products, lists what
 * the user owns and launches purchases; tells its listeners each step.
 */
class GoogleBillingManager(
    context: Context,
    private val inAppSkus: List<String>,
    private val subSkus: List<String>
) : PurchasesUpdatedListener {

    interface ConnectionListener {
        fun onBillingConnected(connected: Boolean)
    }

    interface PurchasesUpdateListener {
        fun onPurchaseResult(result: PurchaseResult)
    }

    /**
     * The methods have empty defaults, so a screen overrides only the events it shows.
     */
    interface StoreListener {
        fun onProductDetails(details: List<ProductDetails>) {}

        fun onOwnedPurchases(purchases: List<Purchase>) {}

        fun onPurchaseResult(result: PurchaseResult) {}
    }

    /**
     * Callers add and remove themselves here; each notification loops over a copy, so a listener
     * may remove itself while it is being called.
     */
    val connectionListeners = mutableListOf<ConnectionListener>()
    val purchasesListeners = mutableListOf<PurchasesUpdateListener>()
    /**
     * Only one store listener at a time: setting another replaces the previous one.
     */
    var storeListener: StoreListener? = null

    /**
     * The client keeps the application context, so an Activity passed in as context is not held by
     * it.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(context.applicationContext)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * Filled by queryDetails; a later answer for the same product id replaces the earlier entry.
     * isSkuReady and launchBillingFlow read from it.
     */
    private val details = LinkedHashMap<String, ProductDetails>()

    fun connect() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only OK counts as connected; any other code is logged, reported as false, and no
                // queries follow.
                val ok = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                if (!ok) logError("connect: ${billingResult.debugMessage}")
                connectionListeners.toList().forEach { it.onBillingConnected(ok) }
                if (ok) {
                    queryDetails(inAppSkus, BillingClient.ProductType.INAPP)
                    queryDetails(subSkus, BillingClient.ProductType.SUBS)
                    queryOwned()
                }
            }

            // A lost connection is only reported; nothing here reconnects, so connect() has to be
            // called again.
            override fun onBillingServiceDisconnected() {
                connectionListeners.toList().forEach { it.onBillingConnected(false) }
            }
        })
    }

    private fun queryDetails(skus: List<String>, type: String) {
        // An empty list sends no request; with no in-app SKUs, only the subscription query goes
        // out.
        if (skus.isEmpty()) return
        val products = skus.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // The listener gets this batch only, not the whole cache; in-app and subscription
                // answers come separately, so it may be called twice.
                list.forEach { details[it.productId] = it }
                storeListener?.onProductDetails(list)
            } else {
                logError("product details: ${result.debugMessage}")
            }
        }
    }

    private fun queryOwned() {
        // Only subscriptions are listed; a failed query reports nothing.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) storeListener?.onOwnedPurchases(list)
        }
    }

    fun isSkuReady(sku: String): Boolean = details.containsKey(sku)

    fun logError(message: String) {
        Log.e("GoogleBillingManager", message)
    }

    /** Opens the store's purchase of [sku]; a refused flow is told as a failed purchase. */
    fun launchBillingFlow(activity: Activity, sku: String, type: String, oldToken: String) {
        val product = details[sku]
        // Fails when the details have not arrived or the type differs; for example, a subscription
        // SKU launched with the in-app type reports FAILED with "<sku> is not on sale".
        if (product == null || product.productType != type) {
            notify(PurchaseResult(PurchaseResult.FAILED, sku, "$sku is not on sale"))
            return
        }
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
        // Uses the first subscription offer; in-app products have no subscription offers, so no
        // token is set.
        product.subscriptionOfferDetails?.firstOrNull()?.let { productParams.setOfferToken(it.offerToken) }
        val flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build()))
        // An empty token starts a new purchase; a non-empty one makes the flow replace the
        // subscription bought with that token.
        if (oldToken.isNotEmpty()) {
            flow.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(oldToken).build())
        }
        val result = billingClient.launchBillingFlow(activity, flow.build())
        // Only a refused launch is reported here; the purchase outcome comes later through
        // onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            notify(PurchaseResult(PurchaseResult.FAILED, sku, result.debugMessage))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Pending and other states are dropped, so only completed purchases count.
        val bought = purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // For example, one purchase holding two products sets VIP once and sends two SUCCESS
        // results.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && bought.isNotEmpty()) {
            VipStatusManager.getInstance().setVip(true)
            bought.forEach { p -> p.products.forEach { notify(PurchaseResult(PurchaseResult.SUCCESS, it)) } }
        } else {
            // Cancellation, an error, or OK with nothing completed (only pending) all give one
            // FAILED result with an empty SKU.
            notify(PurchaseResult(PurchaseResult.FAILED, "", billingResult.debugMessage))
        }
    }

    private fun notify(result: PurchaseResult) {
        purchasesListeners.toList().forEach { it.onPurchaseResult(result) }
        // The store listener hears each result after all purchase listeners.
        storeListener?.onPurchaseResult(result)
    }

    fun release() {
        connectionListeners.clear()
        purchasesListeners.clear()
        storeListener = null
        billingClient.endConnection()
    }
}
