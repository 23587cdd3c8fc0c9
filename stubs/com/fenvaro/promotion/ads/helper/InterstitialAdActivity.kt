// Stand-in for the in-house promotion SDK's full-screen interstitial: a plain "Ad" screen with a close button.
package com.fenvaro.promotion.ads.helper

import adcallback.AdDismissCallback
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

class InterstitialAdActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this).apply { setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE)) }
        root.addView(TextView(this).apply {
            text = "Ad · interstitial"
            setTextColor(Color.DKGRAY)
            gravity = Gravity.CENTER
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        root.addView(Button(this).apply {
            id = android.R.id.closeButton
            text = "Close"
            setOnClickListener { finish() }
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        setContentView(root)
    }

    /** Closing the ad (its button or back) hands control back to whoever showed it. */
    override fun finish() {
        super.finish()
        closeCallback?.also { closeCallback = null }?.onAdClosed()
    }

    companion object {
        var closeCallback: AdDismissCallback? = null
    }
}
