package app.fragment.delegates

import androidx.lifecycle.ViewModelStoreOwner

class OwnerSupplier(
    private val provider: Function0<*>
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        // A null or non-ViewModelStoreOwner result from the provider makes this cast throw.
        return provider.invoke() as ViewModelStoreOwner
    }
}
