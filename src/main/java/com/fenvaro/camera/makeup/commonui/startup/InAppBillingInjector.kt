/*
 * Hilt entry point that lets InAppBillingAndAdsInitializer, which App Startup creates outside
 * Hilt's graph, receive field injection; the locator looks it up from the application context.
 */
package com.fenvaro.camera.makeup.commonui.startup

import dagger.hilt.EntryPoints
import android.content.Context

interface InAppBillingInjector {
    fun inject2(initializer: InAppBillingAndAdsInitializer)

    object InjectorLocator {
        fun getInjector(context: Context): InAppBillingInjector {
            return EntryPoints.get(
                (context.applicationContext) ?: throw IllegalStateException(),
                InAppBillingInjector::class.java,
            ) as InAppBillingInjector
        }
    }

    companion object {
        val locator = InjectorLocator
    }
}
