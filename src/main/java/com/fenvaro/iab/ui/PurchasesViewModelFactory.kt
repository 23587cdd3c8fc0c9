/*
 * Creates the plans page's view model from the application.
 */
package com.fenvaro.iab.ui

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.iab.viewmodel.PurchasesViewModel

/**
 * Builds the plans page's view model for the application.
 */
class PurchasesViewModelFactory(private val activity: Activity, private val application: Application) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked because every request returns a PurchasesViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PurchasesViewModel(application) as T
}
