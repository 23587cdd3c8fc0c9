package com.fenvaro.camera.makeup.commonui.startup

import android.content.Context
import androidx.startup.Initializer
import billing.InAppBillingAndAdsManager
import javax.inject.Inject

/**
 * 内购及广告初始化
 */
class InAppBillingAndAdsInitializer : Initializer<InAppBillingAndAdsManager> {
    @Inject
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    /**
     * Billing's store connection (BillingManager) is set up by the VIP initializer, so that one runs first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(fenvaro.iab.lib.vip.utils.startup.KuxunVipInitializer::class.java)
    }

    /**
     * inject2 must run first, because it is the only thing here that sets the manager field;
     * billing is then set up before ads.
     */
    override fun create(context: Context): InAppBillingAndAdsManager {
        InAppBillingInjector.locator.getInjector(context).inject2(this)
        inAppBillingAndAdsManager.initBilling()
        inAppBillingAndAdsManager.initAds()
        return inAppBillingAndAdsManager
    }
}
