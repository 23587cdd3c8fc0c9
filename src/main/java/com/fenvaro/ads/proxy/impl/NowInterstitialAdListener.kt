/*
 * Used on the immediate interstitial path; forwards both AdDismissCallback temporary-action events
 * to the matching InterstitialCallback methods.
 */
package com.fenvaro.ads.proxy.impl

import adcallback.InterstitialCallback
import adlistener.AdDismissCallback

class NowInterstitialAdListener(private val callback: InterstitialCallback) : AdDismissCallback {

    override fun onHandleTempAction() {
        callback.handleTempAction()
    }

    override fun onTempActionFinish() {
        callback.tempActionFinish()
    }
}
