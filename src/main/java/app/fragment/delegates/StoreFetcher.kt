package app.fragment.delegates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreFetcher(
    private val lazyValue: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // Each i() call evaluates T_2.a on the lazy owner again.
        return lazyValue.value.viewModelStore
    }
}
