package di;

/**
 * A {@link DependencyProvider} implementation that memoizes the value returned from a
 * delegate.
 */
public final class SingletonProvider implements DependencyProvider {
    /**
     * Returns the given provider directly if it already is a {@link SingletonProvider}.
     * Otherwise a {@link SingletonProvider} wrapping that delegate is constructed and returned.
     */
    public static DependencyProvider wrap(DependencyProvider provider) {
        // A null delegate throws NullPointerException here.
        InjectionChecks.requireNonNullClass(provider);
        if (provider instanceof SingletonProvider) {
            // Don't re-memoize.
            return provider;
        }
        return new SingletonProvider(provider);
    }

    /**
     * A sentinel distinct from every real value, so a delegate that returns null is still
     * memoized.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile DependencyProvider provider;

    public volatile Object instance;

    public SingletonProvider(DependencyProvider delegate) {
        this.instance = UNINITIALIZED;
        this.provider = delegate;
    }

    /**
     * {@inheritDoc}
     *
     * @throws IllegalStateException if re-entering this method is detected.
     */
    @Override
    public Object get() {
        // Double-checked locking: once set, the volatile read returns without taking the lock.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    // If provider.get() re-entered get() on this thread and already stored a
                    // value, both results must be the same object.
                    instance = checkResult(instance, result);
                    // The delegate is no longer needed once the instance is set.
                    provider = null;
                }
            }
        }
        return result;
    }

    private static Object checkResult(Object instance, Object result) {
        if (instance != UNINITIALIZED && instance != result) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: " + instance + " & " + result
                            + ". This is likely due to a circular dependency.");
        }
        return result;
    }
}
