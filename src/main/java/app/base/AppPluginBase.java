/*
 * Empty abstract Hilt ViewModel component that also exposes the ViewModel factories entry point.
 */
package app.base;

public abstract class AppPluginBase implements dagger.hilt.android.components.ViewModelComponent, dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
