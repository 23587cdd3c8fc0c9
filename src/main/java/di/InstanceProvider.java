package di;

import dagger.internal.Factory;

/**
 * A {@link BindingFactory} implementation which always provides the same object
 * instance.
 */
public final class InstanceProvider implements Factory {
    /**
     * Returns a {@link BindingFactory} which always provides the given object instance.
     *
     * @param instance the instance the binding should always provide
     */
    public static Factory of(Object instance) {
        return new InstanceProvider(InjectionChecks.checkNotNull(instance, "instance cannot be null"));
    }

    /**
     * Provides null, which of() cannot build because it rejects null.
     */
    public static final InstanceProvider EMPTY = new InstanceProvider(null);

    public final Object instance;

    public InstanceProvider(Object instance) {
        this.instance = instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object get() {
        return instance;
    }
}
