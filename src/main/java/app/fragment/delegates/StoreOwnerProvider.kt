package app.fragment.delegates

import Yh.l_2
import androidx.fragment.app.T_2
import androidx.lifecycle.h0_2
import androidx.lifecycle.i0_2
import app.func.a_2

class StoreOwnerProvider(
    private val lazyValue: l_2<i0_2>
) : a_2<h0_2> {

    override fun i(): h0_2 {
        // Reads l0() from whatever T_2.a returns for the lazy owner, on each call.
        return T_2.a(lazyValue).l0()
    }
}
