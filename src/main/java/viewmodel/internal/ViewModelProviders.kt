package viewmodel.internal

import kotlin.reflect.KClass

/** The lock ViewModelProviderImpl takes around lookup and creation: on the JVM a plain object. */
typealias SynchronizedObject = Any

internal object ViewModelProviders {
    /** The key ViewModelProvider.get(Class) stores a view model under when no key is given. */
    fun <T : Any> getDefaultKey(modelClass: KClass<T>): String {
        val canonicalName = requireNotNull(modelClass.java.canonicalName) {
            "Local and anonymous classes can not be ViewModels"
        }
        return "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
    }
}
