package app.fragment.delegates

import Yh.l_2
import androidx.fragment.app.T_2
import androidx.lifecycle.h0_2
import androidx.lifecycle.i0_2
import app.func.a_2

class StoreLookup(
    private val lazyValue: l_2<i0_2>
) : a_2<h0_2> {

    override fun i(): h0_2 {
        // l0() is read from the resolved owner each time; no result is kept.
        return T_2.a(lazyValue).l0()
    }
}
