/*
 * Hilt entry point that injects MyWorkManagerInitializer, because App Startup creates it outside
 * Hilt. resolve looks the entry point up from the application context and throws if that context
 * is null.
 */
package com.fenvaro.camera.beauty.fu.data.base

import dagger.hilt.EntryPoints
import android.content.Context

interface WorkInitializerHost {

    fun inject(worker: MyWorkManagerInitializer)

    companion object Locator {
        fun resolve(context: Context): WorkInitializerHost {
            val appContext = context.applicationContext ?: throw IllegalStateException()
            return EntryPoints.get(appContext,WorkInitializerHost::class.java) as WorkInitializerHost
        }
    }
}
