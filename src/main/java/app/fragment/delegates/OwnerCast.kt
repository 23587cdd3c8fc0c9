package app.fragment.delegates

import androidx.lifecycle.ViewModelStoreOwner

class OwnerCast(
    private val provider: Function0<*>
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        // Throws if the provider returns null or anything that is not an ViewModelStoreOwner.
        return provider.invoke() as ViewModelStoreOwner
    }
}
