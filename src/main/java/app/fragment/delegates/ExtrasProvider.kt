package app.fragment.delegates

import Yh.l_2
import androidx.fragment.app.T_2
import androidx.lifecycle.i0_2
import androidx.lifecycle.m_2
import app.func.a_2

class ExtrasProvider(
    private val provider: a_2<*>?,
    private val lazyValue: l_2<i0_2>
) : a_2<w0.a_2> {

    override fun i(): w0.a_2 {
        // Falls back to w0.a_2.b_2 when neither the provider nor an m_2 owner yields a value.
        return provider?.i() as w0.a_2?
            ?: ((T_2.a(lazyValue) as? m_2)?.W0() ?: w0.a_2.b_2)
    }
}
