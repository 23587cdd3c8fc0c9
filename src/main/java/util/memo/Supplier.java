package util.memo;

/**
 * A possibly expensive supplier of instances.
 *
 * <p>To cache values, use {@link Suppliers#memoize(Supplier)}.
 */
public interface Supplier {

    /**
     * Returns an instance of the appropriate type. The returned object may or may not be a new
     * instance, depending on the implementation.
     *
     * @return an instance of the appropriate type
     */
    Object get();
}
