package com.fenvaro.iab.ui

import android.app.Activity
import android.widget.Toast
import com.fenvaro.iab.billing.GoogleBillingManager
import hd.filter.camera.R
import purchase.PurchaseResult

/**
 * A purchase screen's answer to a purchase: the plans page (type 0) returns it to its caller;
 * the VIP page (type 1) says when it failed.
 */
class PurchasesListener(private val activity: Activity, private val type: Int) : GoogleBillingManager.PurchasesUpdateListener {
    override fun onPurchaseResult(result: PurchaseResult) {
        when (type) {
            0 -> PurchasesActivity.returnPurchaseResult(activity as PurchasesActivity, result)
            else -> if (result.code != PurchaseResult.SUCCESS) {
                Toast.makeText(activity, R.string.iab_purchases_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
