package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.T_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.i0_2
import androidx.lifecycle.m_2

class OwnerFactoryProvider(
    private val fragment: Fragment,
    private val ownerProducer: Lazy<i0_2>
) : () -> g0_2.c_2 {
    /**
     * Uses the owner's V0() when the owner is an m_2, otherwise the fragment's own V0().
     */
    override fun invoke(): g0_2.c_2 =
        T_2.a(ownerProducer).let { owner ->
            (owner as? m_2)?.V0()
                ?: fragment.V0()
        }
}
