/*
 * Wraps one Play Billing client per initialize call. refresh, guarded by a mutex, connects if
 * needed and queries owned subscriptions and one-time products. It acknowledges owned ones that
 * are still unacknowledged, reports VIP status to VipStatusManager and publishes product details
 * as the paywall state. Purchases launched through purchase come back through onPurchasesUpdated,
 * which acknowledges them and grants VIP without refreshing the state.
 */
package vip

import ads.offers.OfferList
import ads.offers.SingleOffer
import ads.offers.VipEmptyState
import ads.offers.VipUiState
import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import products.ProductItem
import products.PromoProductItem
import kotlin.coroutines.resume

/**
 * The paywall's side of Play Billing: connects, finds which products the user owns (the VIP
 * status) and which are on sale (the paywall's state), and launches purchases.
 */
class BillingManager private constructor(context: Context) : PurchasesUpdatedListener {

    /**
     * Registering this object as the listener routes every purchase result to onPurchasesUpdated.
     */
    private val client: BillingClient = BillingClient.newBuilder(context.applicationContext)
        .setListener(this)
        .enablePendingPurchases()
        .build()
    private val state = MutableStateFlow<VipUiState?>(null)
    /**
     * Serializes refreshes so two callers never query and publish at the same time.
     */
    private val mutex = Mutex()
    private var loaded = false

    /** The paywall's state; nothing is emitted before the first refresh has finished. */
    fun uiState(): Flow<VipUiState> = state.filterNotNull()

    /** Returns once a refresh has finished, refreshing first when none has. */
    suspend fun awaitReady() {
        // The flag is read without the mutex, so callers arriving before the first refresh ends
        // each run one, in turn. A refresh that could not connect still sets the flag, so
        // awaitReady does not retry.
        if (!loaded) refresh()
    }

    suspend fun refresh() = mutex.withLock {
        val connected = client.isReady || connect().responseCode == BillingClient.BillingResponseCode.OK
        if (!connected) {
            state.value = SingleOffer(null)
        } else {
            // A query that fails returns an empty list, so it counts as owning nothing.
            val owned = purchases(BillingClient.ProductType.SUBS) + purchases(BillingClient.ProductType.INAPP)
            // Only completed purchases of the listed products count; pending ones, and products
            // outside SUBS and INAPP, leave VIP off.
            val vip = owned.filter { p ->
                p.purchaseState == Purchase.PurchaseState.PURCHASED && p.products.any { it in SUBS || it in INAPP }
            }
            vip.filter { !it.isAcknowledged }.forEach(::acknowledge)
            VipStatusManager.getInstance().setVip(vip.isNotEmpty())
            val items = details(SUBS, BillingClient.ProductType.SUBS) + details(INAPP, BillingClient.ProductType.INAPP)
            // Subscriptions come first, then one-time products; if no details come back at all,
            // the state is VipEmptyState.
            state.value = if (items.isEmpty()) VipEmptyState else OfferList(items, items, null, null)
        }
        loaded = true
    }

    fun release() {
        client.endConnection()
    }

    /** Opens the store's purchase flow for the product; its answer comes back as the result. */
    fun purchase(activity: Activity, product: ProductItem): BillingResult {
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product.details)
        // One-time items carry no offer token, so only subscription offers set it.
        product.offerToken?.let(params::setOfferToken)
        return client.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build()
        )
    }

    fun startPurchase(activity: Activity, offer: PromoProductItem): BillingResult = purchase(activity, offer)

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Pending purchases are skipped, and any purchased product grants VIP here, with no check
        // against SUBS or INAPP.
        val bought = purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && bought.isNotEmpty()) {
            bought.filter { !it.isAcknowledged }.forEach(::acknowledge)
            VipStatusManager.getInstance().setVip(true)
        }
    }

    private fun acknowledge(purchase: Purchase) {
        // The callback ignores the result; a purchase left unacknowledged is tried again at the
        // next refresh.
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) {}
    }

    private suspend fun connect(): BillingResult = suspendCancellableCoroutine { cont ->
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The check keeps a cancelled caller from being resumed.
                if (cont.isActive) cont.resume(billingResult)
            }

            // Nothing is done on disconnect; client.isReady then turns false and the next refresh
            // connects again.
            override fun onBillingServiceDisconnected() {}
        })
    }

    private suspend fun purchases(type: String): List<Purchase> = suspendCancellableCoroutine { cont ->
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, list ->
            cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList())
        }
    }

    private suspend fun details(ids: List<String>, type: String): List<ProductItem> {
        val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
        val found: List<ProductDetails> = suspendCancellableCoroutine { cont ->
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
                cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList())
            }
        }
        val items = found.flatMap(::items)
        // Savings are measured against the dearest price per month among the subscriptions.
        val perMonth = items.filter { it.months > 0 }.maxOfOrNull { it.priceMicros.toFloat() / it.months }
        // Example: a monthly plan at 9_990_000 micros over 1 month and a yearly one at 59_990_000
        // over 12 (about 4_999_000 a month) give a base of 9_990_000. Yearly then saves about 0.50
        // and monthly 0. One-time items have 0 months and get no savings here.
        if (perMonth != null && perMonth > 0f) {
            items.filter { it.months > 0 }.forEach { it.savings = 1f - (it.priceMicros.toFloat() / it.months) / perMonth }
        }
        return items
    }

    private fun items(details: ProductDetails): List<ProductItem> {
        // A one-time price is used on its own. Otherwise each subscription offer becomes one item
        // priced by its last pricing phase, and offers without phases are dropped.
        details.oneTimePurchaseOfferDetails?.let {
            return listOf(ProductItem(details, null, it.formattedPrice, it.priceAmountMicros, 0))
        }
        return details.subscriptionOfferDetails.orEmpty().mapNotNull { offer ->
            val phase = offer.pricingPhases.pricingPhaseList.lastOrNull() ?: return@mapNotNull null
            val months = months(phase.billingPeriod)
            val offerId = offer.offerId
            // An offer with an offer id becomes a PromoProductItem; a base plan, whose offer id is
            // null, becomes a plain ProductItem.
            if (offerId != null) PromoProductItem(details, offer.offerToken, phase.formattedPrice, phase.priceAmountMicros, months, offerId)
            else ProductItem(details, offer.offerToken, phase.formattedPrice, phase.priceAmountMicros, months)
        }
    }

    private fun months(period: String): Int {
        // Reads an ISO 8601 billing period: "P1Y" gives 12, "P3M" gives 3, "P8W" gives 2, "P1W" is
        // raised to 1, and anything unmatched, such as "P7D", gives 1.
        val match = Regex("P(\\d+)([WMY])").find(period) ?: return 1
        val n = match.groupValues[1].toInt()
        return when (match.groupValues[2]) {
            "Y" -> n * 12
            "M" -> n
            else -> maxOf(1, n / 4)
        }
    }

    companion object {
        /** The paywall's products, as the purchase screens name them. */
        val SUBS = listOf("monthly_purchase", "quarterly_purchase", "annually_purchase")
        val INAPP = listOf("one_time_purchase")

        @Volatile
        private var instance: BillingManager? = null

        @JvmStatic
        fun initialize(context: Context) {
            // Replacing the instance first ends the old client's connection, under the class lock
            // so two initializations cannot interleave.
            synchronized(this) {
                instance?.release()
                instance = BillingManager(context)
            }
        }

        /**
         * Throws IllegalStateException until initialize has run.
         */
        @JvmStatic
        fun get(): BillingManager = checkNotNull(instance) { "BillingManager.initialize was not called" }

        @JvmStatic
        fun getInstance(): BillingManager = get()
    }
}
