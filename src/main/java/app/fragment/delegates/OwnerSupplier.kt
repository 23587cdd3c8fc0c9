package app.fragment.delegates

import androidx.lifecycle.i0_2
import app.func.a_2

class OwnerSupplier(
    private val provider: a_2<*>
) : a_2<i0_2> {

    override fun i(): i0_2 {
        // A null or non-i0_2 result from the provider makes this cast throw.
        return provider.i() as i0_2
    }
}
