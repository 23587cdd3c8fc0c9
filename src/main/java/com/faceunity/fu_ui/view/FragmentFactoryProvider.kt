package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider as g0_2

class FragmentFactoryProvider(private val fragment: Fragment) :
    () -> g0_2.Factory {
    /**
     * Resolves fragment.requireActivity().defaultViewModelProviderFactory on every call; nothing is cached.
     */
    override fun invoke(): g0_2.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
