/*
 * Supplies the activity-retained RetainedLifecycle from Hilt's generated lifecycle factory, passed
 * through Dagger's provides check so that a null result fails at once instead of spreading.
 */
package app.hilt.component;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.lifecycle.RetainedLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ComponentBase implements Factory {
    public static RetainedLifecycle provide() {
        return Preconditions.<RetainedLifecycle>checkNotNullFromProvides(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle());
    }
}
