package com.fenvaro.iab.repository

import android.app.Application
import kotlinx.coroutines.runBlocking
import vip.BillingManager

/**
 * What the user owns in the store, kept by the app's billing (which sets the VIP status).
 */
class InAppBillingRepository private constructor(private val application: Application) {

    suspend fun load() = BillingManager.get().refresh()

    /** Blocks until the store has answered; for background work only. */
    fun refresh() = runBlocking { load() }

    companion object {
        @Volatile
        private var instance: InAppBillingRepository? = null

        @JvmStatic
        fun forApplication(application: Application): InAppBillingRepository =
            instance ?: synchronized(this) { instance ?: InAppBillingRepository(application).also { instance = it } }
    }
}
