package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore as h0_2

/**
 * Resolves fragment.requireActivity().viewModelStore on every call; nothing is cached.
 */
class FragmentStoreProvider(private val fragment: Fragment) : () -> h0_2 {
    override fun invoke(): h0_2 = fragment.requireActivity().viewModelStore
}
