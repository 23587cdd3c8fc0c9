package app.fragment.delegates

import androidx.lifecycle.i0_2
import app.func.a_2

class OwnerProvider(
    private val provider: a_2<*>
) : a_2<i0_2> {

    override fun i(): i0_2 {
        // A provider returning null or another type makes this cast throw at runtime.
        return provider.i() as i0_2
    }
}
