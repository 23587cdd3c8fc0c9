/*
 * Supplies the hosting activity's default view model factory as a function. requireActivity throws
 * when the fragment has no activity.
 */
package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    /**
     * Resolves fragment.requireActivity().defaultViewModelProviderFactory on every call; nothing is cached.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
