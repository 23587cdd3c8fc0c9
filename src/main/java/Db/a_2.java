package Db;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Provider} that memoizes the result of its delegate using double-checked locking.
 */
public final class a_2 implements Provider {

    public static final Object c = new Object();

    /**
     * The sentinel c marks "not yet computed", so a delegate that returns null is still cached.
     */
    public volatile Object b = a_2.c;
    public volatile Provider a;

    public a_2(Provider delegate) {
        this.a = delegate;
    }

    public static Provider a(Provider delegate) {
        Preconditions.checkNotNull(delegate);
        if (delegate instanceof a_2) {
            // already memoized
            return delegate;
        }
        return new a_2(delegate);
    }

    /**
     * Passes when nothing was stored yet (c) or the same instance was stored. A different value
     * means the delegate re-entered get and produced a second object.
     */
    public static Object b(Object recursiveInstance, Object retVal) {
        if (recursiveInstance != c && recursiveInstance != retVal) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + recursiveInstance
                    + " & "
                    + retVal
                    + ". This is likely due to a circular dependency.");
        }
        return retVal;
    }

    @Override
    public Object get() {
        Object result = b;
        if (result == c) {
            synchronized (this) {
                result = b;
                if (result == c) {
                    result = a.get();
                    b = result = b(b, result);
                    /* Null out the delegate only after the result is stored, so it can be collected. */
                    a = null;
                }
            }
        }
        return result;
    }
}
