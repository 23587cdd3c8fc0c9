package app.fragment.delegates

import Yh.l_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.T_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.i0_2
import androidx.lifecycle.m_2
import app.func.a_2

// Supplies the default ViewModel factory of the resolved owner, falling back
// to the fragment's own factory when the owner has none.
class DefaultFactoryFromOwner(
    private val fragment: Fragment,
    private val lazyValue: l_2<i0_2>,
) : a_2<g0_2.c_2> {

    override fun i(): g0_2.c_2 {
        // If the owner is not an m_2, or its V0() gives null, the fragment's own V0() is used
        // instead.
        return T_2.a(lazyValue).let { owner ->
            if (owner is m_2) owner.V0() else null
        } ?: fragment.V0()
    }
}
