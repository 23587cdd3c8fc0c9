package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras as a_2

class FragmentExtrasProvider(
    private val extrasProducer: (() -> a_2)?,
    private val fragment: Fragment
) : () -> a_2 {
    /**
     * A supplied extrasProducer wins; only a null one falls back to fragment.requireActivity().defaultViewModelCreationExtras.
     */
    override fun invoke(): a_2 = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
