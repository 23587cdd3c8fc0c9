package com.fenvaro.camera.makeup.commonui.startup

import Kh.b_2
import android.content.Context

interface InAppBillingInjector {
    fun inject2(initializer: InAppBillingAndAdsInitializer)

    object InjectorLocator {
        // The lookup uses the application context; if that is null, IllegalStateException is
        // thrown.
        fun getInjector(context: Context): InAppBillingInjector {
            return b_2.a(
                (context.applicationContext) ?: throw IllegalStateException(),
                InAppBillingInjector::class.java,
            ) as InAppBillingInjector
        }
    }

    companion object {
        val locator = InjectorLocator
    }
}
