package app.fragment.delegates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProvider(
    private val lazyValue: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // The owner is resolved through the lazy value on every call before viewModelStore is read.
        return lazyValue.value.viewModelStore
    }
}
