package app.fragment.delegates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreFetcher(
    private val lazyValue: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // Each invoke() call reads the lazy owner's value again.
        return lazyValue.value.viewModelStore
    }
}
