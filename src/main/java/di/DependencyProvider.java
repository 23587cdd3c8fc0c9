package di;

/**
 * A provider of instances.
 */
public interface DependencyProvider extends inject.ValueSupplier {
}
