package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.g0_2

class FragmentFactoryProvider(private val fragment: Fragment) :
    () -> g0_2.c_2 {
    /**
     * Resolves fragment.c4().V0() on every call; nothing is cached.
     */
    override fun invoke(): g0_2.c_2 = fragment.c4().V0()
}
