package app.fragment.delegates

import Yh.l_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.T_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.i0_2
import androidx.lifecycle.m_2
import app.func.a_2

class DefaultFactoryProvider(
    private val fragment: Fragment,
    private val lazyValue: l_2<i0_2>
) : a_2<g0_2.c_2> {

    override fun i(): g0_2.c_2 {
        // An owner that is not an m_2 is never asked; the fragment's V0() answers instead.
        return T_2.a(lazyValue).let { owner ->
            if (owner is m_2) owner.V0() else null
        } ?: fragment.V0()
    }
}
