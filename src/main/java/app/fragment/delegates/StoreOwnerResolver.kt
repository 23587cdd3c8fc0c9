package app.fragment.delegates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Returns the store of the lazily resolved owner.
class StoreOwnerResolver(
    private val lazyValue: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // Each call reads the lazy owner's value again; nothing is kept between calls.
        return lazyValue.value.viewModelStore
    }
}
