/*
 * Narrows an untyped provider to Function0<ViewModelStoreOwner>.
 */
package app.fragment.delegates

import androidx.lifecycle.ViewModelStoreOwner

class OwnerResolver(
    private val provider: Function0<*>
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        // A null or non-owner result throws on this cast.
        return provider.invoke() as ViewModelStoreOwner
    }
}
