package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** Creates the view model through the factory, with the extras where the factory takes them. */
internal fun <VM : ViewModel> createViewModel(
    factory: ViewModelProvider.Factory,
    modelClass: KClass<VM>,
    extras: CreationExtras
): VM = try {
    factory.create(modelClass.java, extras)
} catch (e: AbstractMethodError) {
    factory.create(modelClass.java)
}
