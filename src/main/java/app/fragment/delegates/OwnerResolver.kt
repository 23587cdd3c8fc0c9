package app.fragment.delegates

import androidx.lifecycle.i0_2
import app.func.a_2

class OwnerResolver(
    private val provider: a_2<*>
) : a_2<i0_2> {

    override fun i(): i0_2 {
        // The cast is unchecked at compile time, so a wrong type fails here.
        return provider.i() as i0_2
    }
}
