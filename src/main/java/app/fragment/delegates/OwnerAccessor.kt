package app.fragment.delegates

import androidx.lifecycle.i0_2
import app.func.a_2

class OwnerAccessor(
    private val provider: a_2<*>
) : a_2<i0_2> {

    override fun i(): i0_2 {
        // Throws when the provider's value is null or not an i0_2.
        return provider.i() as i0_2
    }
}
