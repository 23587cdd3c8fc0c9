/*
 * Starts billing and then ad loading at app startup. App Startup creates this initializer itself,
 * so the manager is injected through a Hilt entry point before use, and the ready manager is
 * returned as the initializer's result.
 */
package com.faceunity.fu_ui.startup

import android.content.Context
import androidx.startup.Initializer
import billing.InAppBillingAndAdsManager
import javax.inject.Inject

class InAppBillingAndAdsInitializer : Initializer<InAppBillingAndAdsManager> {
    @Inject
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    override fun create(context: Context): InAppBillingAndAdsManager {
        // Fills the lateinit field, and reading it before this call would throw.
        InAppBillingEntryPoint.fromContext(context).inject(this)
        inAppBillingAndAdsManager.startBilling()

        // 2:再加载广告
        inAppBillingAndAdsManager.loadAds()

        return inAppBillingAndAdsManager
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
