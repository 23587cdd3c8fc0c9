/*
 * Returns a ViewModel from a ViewModelStore by key, reusing a stored instance of the requested
 * class or creating and storing a new one through the factory. The lookup and the creation both
 * run under one lock, so concurrent callers asking for the same key get the same instance.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass
import viewmodel.internal.SynchronizedObject
import viewmodel.internal.ViewModelProviders

internal class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras
) {
    private val lock = SynchronizedObject()
    fun <VM : ViewModel> getViewModel(
        modelClass: KClass<VM>,
        key: String = ViewModelProviders.getDefaultKey(modelClass)
    ): VM {
        synchronized(lock) {
            val viewModel = store[key]
            // A missing entry, or an entry of another class under the same key, falls to the else
            // branch, and the put there stores the new instance under that key.
            if (modelClass.isInstance(viewModel)) {
                if (factory is ViewModelProvider.OnRequeryFactory) {
                    factory.onRequery(viewModel!!)
                }
                @Suppress("UNCHECKED_CAST")
                return viewModel as VM
            } else {
                // The key is added to a copy of the default extras so the factory can read it.
                val extras = MutableCreationExtras(defaultExtras)
                extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = key
                return createViewModel(factory, modelClass, extras).also { store.put(key, it) }
            }
        }
    }
}
