package com.fenvaro.iab.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.fenvaro.iab.repository.InAppBillingRepository

/**
 * The plans page's state: what the user owns, refreshed from the store.
 */
class PurchasesViewModel(application: Application) : AndroidViewModel(application) {
    suspend fun loadPurchases() = InAppBillingRepository.forApplication(getApplication()).load()
}
