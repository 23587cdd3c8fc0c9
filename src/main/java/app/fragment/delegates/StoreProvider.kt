package app.fragment.delegates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProvider(
    private val lazyValue: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // The owner is resolved through T_2.a on every call before l0() is read.
        return lazyValue.value.viewModelStore
    }
}
