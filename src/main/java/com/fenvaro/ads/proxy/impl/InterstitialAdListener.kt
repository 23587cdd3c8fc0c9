/*
 * Adapts an AdDismissCallback to an InterstitialCallback by forwarding each of its two
 * temporary-action events to the matching callback method.
 */
package com.fenvaro.ads.proxy.impl

import adcallback.InterstitialCallback
import adlistener.AdDismissCallback

class InterstitialAdListener(private val callback: InterstitialCallback) : AdDismissCallback {

    override fun onHandleTempAction() {
        callback.handleTempAction()
    }

    override fun onTempActionFinish() {
        callback.tempActionFinish()
    }
}
