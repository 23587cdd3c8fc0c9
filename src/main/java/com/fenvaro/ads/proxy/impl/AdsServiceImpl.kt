/*
 * Carries out each ad operation by forwarding it to the AdsHelper returned by getInstance for the
 * application. Create calls pass the container's own context along with the container, while
 * destroy calls pass only the container. Interstitial calls take the application from the activity
 * and wrap the caller's callback in a listener before handing it to the helper.
 */
package com.fenvaro.ads.proxy.impl

import adcallback.InterstitialCallback
import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.fenvaro.ads.proxy.AdsService
import com.fenvaro.promotion.ads.helper.AdsHelper

class AdsServiceImpl : AdsService {

    override fun createAdaptiveBanner(
        application: Application,
        viewGroup: ViewGroup
    ) {
        // The context comes from the view group rather than from the application parameter, so the
        // ad is built with the container's context.
        AdsHelper.getInstance(application).createAdaptiveBanner(viewGroup.context, viewGroup)
    }

    override fun createLargeBanner(
        application: Application,
        viewGroup: ViewGroup
    ) {
        AdsHelper.getInstance(application).createLargeBanner(viewGroup.context, viewGroup)
    }

    override fun createInAppNativeAdsBlack(
        application: Application,
        viewGroup: ViewGroup
    ) {
        AdsHelper.getInstance(application).createInAppNativeAdsBlack(viewGroup.context, viewGroup)
    }

    override fun createInAppNativeAdsWhite(
        application: Application,
        viewGroup: ViewGroup
    ) {
        AdsHelper.getInstance(application).createInAppNativeAdsWhite(viewGroup.context, viewGroup)
    }

    override fun destroyAdaptiveBanner(
        application: Application,
        viewGroup: ViewGroup
    ) {
        AdsHelper.getInstance(application).destroyAdaptiveBanner(viewGroup)
    }

    override fun destroyLargeBanner(
        application: Application,
        viewGroup: ViewGroup
    ) {
        AdsHelper.getInstance(application).destroyLargeBanner(viewGroup)
    }

    override fun destroyInAppNativeAdsBlack(
        application: Application,
        viewGroup: ViewGroup
    ) {
        AdsHelper.getInstance(application).destroyInAppNativeAdsBlack(viewGroup)
    }

    override fun destroyInAppNativeAdsWhite(
        application: Application,
        viewGroup: ViewGroup
    ) {
        AdsHelper.getInstance(application).destroyInAppNativeAdsWhite(viewGroup)
    }

    override fun showInterstitialAdsNow(activity: Activity, callback: InterstitialCallback) {
        // The Now listener and the plain listener used below forward the same two events. The
        // helper receives a different listener type on each path.
        AdsHelper.getInstance(activity.application).showInterstitialAdsNow(activity, callback = NowInterstitialAdListener(callback))
    }

    override fun showInterstitialAds(activity: Activity, callback: InterstitialCallback) {
        AdsHelper.getInstance(activity.application).showInterstitialAds(activity, callback = InterstitialAdListener(callback))
    }
}
