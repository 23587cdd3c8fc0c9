/*
 * Empty abstract type that is an activity-retained Hilt component and also exposes the activity
 * component builder and retained-lifecycle entry points.
 */
package app.base;

public abstract class AppFeaturesBase implements dagger.hilt.android.components.ActivityRetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
