/*
 * Turns product details into price text on the plans page. Each product's price is the last
 * pricing phase of its first offer. The quarterly and annual totals are the monthly price times 3
 * or 12.
 */
package com.fenvaro.iab.ui

import com.android.billingclient.api.ProductDetails
import com.fenvaro.iab.billing.GoogleBillingManager
import java.text.NumberFormat
import java.util.Currency

/**
 * Shows the store's prices of the three plans, and for the quarterly and annual plans the
 * struck-through price of as many months of the monthly plan.
 */
class InAppBillingListener(private val activity: PurchasesActivity) : GoogleBillingManager.StoreListener {
    override fun onProductDetails(details: List<ProductDetails>) {
        // Takes the final phase, after any introductory ones; a product with no offers maps to
        // null and is skipped below.
        val phases = details.associate { d ->
            d.productId to d.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
        }
        val monthly = phases["monthly_purchase"]
        monthly?.let { activity.monthlyPrice.text = it.formattedPrice }
        fun show(sku: String, months: Int, price: android.widget.TextView, total: android.widget.TextView) {
            val phase = phases[sku] ?: return
            price.text = phase.formattedPrice
            // With no monthly price the total is blank. For example, 4.99 a month is 4,990,000
            // micros; times 12 is 59,880,000, shown as 59.88.
            total.text = monthly?.let { price(it.priceAmountMicros * months) } ?: ""
        }
        show("quarterly_purchase", 3, activity.quarterlyPrice, activity.quarterlyTotalPrice)
        show("annually_purchase", 12, activity.annuallyPrice, activity.annuallyTotalPrice)
    }

    private fun price(micros: Long): String {
        val format = NumberFormat.getCurrencyInstance()
        // The amount is formatted in the currency of the device's default locale.
        format.currency = Currency.getInstance(java.util.Locale.getDefault())
        return format.format(micros / 1_000_000.0)
    }
}
