/*
 * Runs the SDK setup at app startup through Jetpack App Startup by delegating to
 * FuSdkInitConfigurator, and it declares no dependencies on other initializers.
 */
package com.faceunity.fu_ui.startup

import android.content.Context
import androidx.startup.Initializer
import app.checksum.FuSdkInitConfigurator

class FuSdkInitializer : Initializer<Unit> {
    /**
     * Public so the same setup can also be triggered directly, outside App Startup.
     */
    fun initSdk(context: Context) {
        FuSdkInitConfigurator.initSdk(context)
    }

    override fun create(context: Context) {
        initSdk(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
