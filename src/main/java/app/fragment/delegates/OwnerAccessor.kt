package app.fragment.delegates

import androidx.lifecycle.ViewModelStoreOwner

class OwnerAccessor(
    private val provider: Function0<*>
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        // Throws when the provider's value is null or not an ViewModelStoreOwner.
        return provider.invoke() as ViewModelStoreOwner
    }
}
