/*
 * Declares the ad operations callers use without reaching the ad helper directly. It pairs create
 * and destroy calls for two banner kinds and two native ad variants, each taking an application
 * and the container view. It also offers two ways to show an interstitial.
 */
package com.fenvaro.ads.proxy

import adcallback.InterstitialCallback
import android.app.Activity
import android.app.Application
import android.view.ViewGroup

interface AdsService {

    fun createAdaptiveBanner(
        application: Application,
        viewGroup: ViewGroup
    )

    fun createLargeBanner(
        application: Application,
        viewGroup: ViewGroup
    )

    fun createInAppNativeAdsBlack(
        application: Application,
        viewGroup: ViewGroup
    )

    fun createInAppNativeAdsWhite(
        application: Application,
        viewGroup: ViewGroup
    )

    fun destroyLargeBanner(
        application: Application,
        viewGroup: ViewGroup
    )

    fun destroyAdaptiveBanner(
        application: Application,
        viewGroup: ViewGroup
    )

    fun destroyInAppNativeAdsBlack(
        application: Application,
        viewGroup: ViewGroup
    )

    fun destroyInAppNativeAdsWhite(
        application: Application,
        viewGroup: ViewGroup
    )

    /**
     * Both interstitial calls take the activity to show over and a callback for the caller's
     * pending action.
     */
    fun showInterstitialAdsNow(activity: Activity,callback: InterstitialCallback)

    fun showInterstitialAds(activity: Activity,callback: InterstitialCallback)
}
