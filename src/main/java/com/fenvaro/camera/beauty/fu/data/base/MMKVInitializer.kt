/*
 * App Startup initializer that sets up MmkvPreferences from the context; it declares no
 * dependencies, so no other initializer must run first.
 */
package com.fenvaro.camera.beauty.fu.data.base

import android.content.Context
import androidx.startup.Initializer
import app.camera.settings.MmkvPreferences

class MMKVInitializer: Initializer<Unit> {

    override fun create(context: Context) {
        MmkvPreferences.initialize(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
