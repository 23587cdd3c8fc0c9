/*
 * Reacts to purchase results on the simple plans page: success closes it with RESULT_OK and the
 * SKU, and failure shows a toast and leaves it open.
 */
package com.fenvaro.iab.ui

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.fenvaro.iab.billing.GoogleBillingManager
import hd.filter.camera.R
import purchase.PurchaseResult

/**
 * The simple plans page closes with the bought product, or says the purchase failed.
 */
class ConnectorStateListener(private val activity: SimplePurchasesActivity) : GoogleBillingManager.StoreListener {
    override fun onPurchaseResult(result: PurchaseResult) {
        if (result.code == PurchaseResult.SUCCESS) {
            // The caller reads the extras "purchase_sku" and "is_purchased" from this result.
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("purchase_sku", result.sku).putExtra("is_purchased", true))
            activity.finish()
        } else {
            Toast.makeText(activity, R.string.iab_purchases_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
