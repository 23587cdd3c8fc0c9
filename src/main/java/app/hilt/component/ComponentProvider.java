/*
 * Single-method source of an untyped instance, which LazyComponent calls lazily.
 */
package app.hilt.component;

/**
 * 提供组件实例
 */
public interface ComponentProvider {
    Object get();
}
