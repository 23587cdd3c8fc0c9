/*
 * Caches the first non-null result of a ComponentProvider, using double-checked locking on a
 * volatile field. If get() returns null, value stays null and the provider is called again on the
 * next request.
 */
package app.hilt.component;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * 懒加载并缓存 ComponentProvider 提供的实例
 */
public final class LazyComponent implements GeneratedComponentManager {
    public final ComponentProvider provider;
    public final Object lock = new Object();
    public volatile Object value;

    public LazyComponent(ComponentProvider provider) {
        this.provider = provider;
    }

    @Override
    public Object generatedComponent() {
        if (value == null) {
            synchronized (lock) {
                if (value == null) {
                    value = provider.get();
                }
            }
        }
        return value;
    }
}
