package app.fragment.delegates

import androidx.lifecycle.i0_2
import app.func.a_2

class OwnerCast(
    private val provider: a_2<*>
) : a_2<i0_2> {

    override fun i(): i0_2 {
        // Throws if the provider returns null or anything that is not an i0_2.
        return provider.i() as i0_2
    }
}
