/*
 * Hilt entry point that lets classes Hilt does not construct, such as App Startup initializers,
 * get their @Inject fields filled from the singleton component.
 */
package com.faceunity.fu_ui.startup

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface InAppBillingEntryPoint {
    fun inject(inAppBillingAndAdsInitializer: InAppBillingAndAdsInitializer)

    companion object {
        fun fromContext(context: Context): InAppBillingEntryPoint {
            // Uses the application context because the singleton component is attached to the
            // Application. It throws IllegalStateException when there is none.
            val appContext = context.applicationContext ?: throw IllegalStateException()
            return EntryPoints.get(appContext, InAppBillingEntryPoint::class.java)
        }
    }
}
