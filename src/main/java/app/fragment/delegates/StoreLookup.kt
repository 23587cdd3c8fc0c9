package app.fragment.delegates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreLookup(
    private val lazyValue: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // viewModelStore is read from the resolved owner each time; no result is kept.
        return lazyValue.value.viewModelStore
    }
}
