package app.fragment.delegates

import Yh.l_2
import androidx.fragment.app.T_2
import androidx.lifecycle.h0_2
import androidx.lifecycle.i0_2
import app.func.a_2

// Returns the store of the lazily resolved owner.
class StoreOwnerResolver(
    private val lazyValue: l_2<i0_2>,
) : a_2<h0_2> {

    override fun i(): h0_2 {
        // Each call goes through T_2.a again; nothing is kept between calls.
        return T_2.a(lazyValue).l0()
    }
}
