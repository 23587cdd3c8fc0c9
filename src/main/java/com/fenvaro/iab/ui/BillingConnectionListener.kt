package com.fenvaro.iab.ui

import com.fenvaro.iab.billing.GoogleBillingManager

/**
 * The plans can be bought only while the store is connected.
 */
class BillingConnectionListener(private val activity: PurchasesActivity) : GoogleBillingManager.ConnectionListener {
    override fun onBillingConnected(connected: Boolean) {
        activity.trialButton.isEnabled = connected
        activity.purchaseButton.isEnabled = connected
    }
}
