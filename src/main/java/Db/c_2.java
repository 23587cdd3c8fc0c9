package Db;

import dagger.internal.Preconditions;

/**
 * A provider that always returns the instance it was created with.
 */
public final class c_2 implements b_2 {
    /**
     * Shared instance that returns null; it is built directly, not through a().
     */
    public static final c_2 b = new c_2(null);

    public final Object a;

    public c_2(Object a) {this.a = a;}

    public static b_2 a(Object instance) {
        return new c_2(Preconditions.checkNotNull(instance, "instance cannot be null"));
    }

    @Override
    public Object get() {
        return a;
    }
}
