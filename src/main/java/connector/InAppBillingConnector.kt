/*
 * Wraps a GoogleBillingManager that is built and connected in the constructor with the screen's
 * product ids; null lists become empty lists. setInAppBillingListener is the same as setListener.
 * launchPurchase picks the product type from the in-app list, and release hands teardown to the
 * manager.
 */
package connector

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.fenvaro.iab.billing.GoogleBillingManager

/**
 * A purchase screen's billing: connects on creation for the screen's one-time products and
 * subscriptions, and buys them.
 */
class InAppBillingConnector @JvmOverloads constructor(
    activity: Activity,
    inAppSkuList: List<String>?,
    subSkuList: List<String>?,
    val flags: Int = 0
) {
    private val inAppSkus = inAppSkuList.orEmpty()

    val billingManager: GoogleBillingManager = GoogleBillingManager(activity, inAppSkus, subSkuList.orEmpty()).also { it.connect() }

    fun setListener(listener: GoogleBillingManager.StoreListener) {
        billingManager.storeListener = listener
    }

    fun setInAppBillingListener(listener: GoogleBillingManager.StoreListener) = setListener(listener)

    fun subscribe(activity: Activity, sku: String) =
        billingManager.launchBillingFlow(activity, sku, BillingClient.ProductType.SUBS, "")

    /**
     * A sku in the in-app list buys as a one-time product. Any other sku is launched as a
     * subscription, even one absent from both lists.
     */
    fun launchPurchase(activity: Activity, sku: String) = billingManager.launchBillingFlow(
        activity, sku, if (sku in inAppSkus) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS, ""
    )

    fun release() = billingManager.release()
}
