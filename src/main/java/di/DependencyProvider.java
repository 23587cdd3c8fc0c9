package di;

/**
 * A provider of instances.
 */
public interface DependencyProvider extends javax.inject.Provider {
}
