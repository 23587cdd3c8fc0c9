package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider as g0_2
import androidx.lifecycle.ViewModelStoreOwner as i0_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory as m_2

class OwnerFactoryProvider(
    private val fragment: Fragment,
    private val ownerProducer: Lazy<i0_2>
) : () -> g0_2.Factory {
    /**
     * Uses the owner's V0() when the owner is an m_2, otherwise the fragment's own V0().
     */
    override fun invoke(): g0_2.Factory =
        ownerProducer.value.let { owner ->
            (owner as? m_2)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
}
