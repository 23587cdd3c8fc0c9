/*
 * Invokes the wrapped function and casts its result to ViewModelStoreOwner, throwing on any other
 * type.
 */
package app.fragment.delegates

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerHolderSupplier(
    private val func: Function0<*>,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return func.invoke() as ViewModelStoreOwner
    }
}
