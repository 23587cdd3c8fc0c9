package app.hilt.component;

import providers.NullChecks;
import providers.ProviderFactory;

import retained.RetainedLifecycle;

public abstract class ComponentBase implements ProviderFactory {
    /**
     * Each call returns a new RetainedLifecycleImpl from ComponentModule.
     */
    public static RetainedLifecycle provide() {
        return NullChecks.<RetainedLifecycle>requireNonNull(ComponentHolder.ComponentModule.createComponentBuilder());
    }
}
