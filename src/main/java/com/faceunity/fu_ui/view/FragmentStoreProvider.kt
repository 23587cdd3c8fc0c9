package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.h0_2

/**
 * Resolves fragment.c4().l0() on every call; nothing is cached.
 */
class FragmentStoreProvider(private val fragment: Fragment) : () -> h0_2 {
    override fun invoke(): h0_2 = fragment.c4().l0()
}
