/*
 * Casts the provider's result to ViewModelStoreOwner, throwing when it is null or another type.
 */
package app.fragment.delegates

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
    private val provider: Function0<*>
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke() as ViewModelStoreOwner
    }
}
