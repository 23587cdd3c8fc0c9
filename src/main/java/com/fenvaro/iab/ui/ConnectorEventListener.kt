/*
 * Fills the VIP page from the owned purchases: it takes the latest completed purchase, shows its
 * plan's name and stores its purchase time on the activity.
 */
package com.fenvaro.iab.ui

import com.android.billingclient.api.Purchase
import com.fenvaro.iab.billing.GoogleBillingManager
import hd.filter.camera.R

/**
 * The VIP page shows the plan the user subscribes to and since when.
 */
class ConnectorEventListener(private val activity: VIPActivity) : GoogleBillingManager.StoreListener {
    override fun onOwnedPurchases(purchases: List<Purchase>) {
        // Pending purchases are ignored; among completed ones the greatest purchaseTime wins.
        val current = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.maxByOrNull { it.purchaseTime }
        if (current == null) {
            activity.planTextView.setText(R.string.iab_no_plan)
            return
        }
        // Known ids map to string resources; any other id is shown as it is, and a purchase with
        // no products shows empty text.
        activity.planTextView.text = when (current.products.firstOrNull()) {
            "monthly_purchase" -> activity.getString(R.string.iab_plan_monthly)
            "quarterly_purchase" -> activity.getString(R.string.iab_plan_quarterly)
            "annually_purchase" -> activity.getString(R.string.iab_plan_annually)
            else -> current.products.firstOrNull()
        }
        activity.subscriptionTime = current.purchaseTime
    }
}
