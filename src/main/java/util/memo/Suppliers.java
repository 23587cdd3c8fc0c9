package util.memo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Useful suppliers.
 */
public abstract class Suppliers {

    /**
     * Returns a supplier which caches the instance retrieved during the first call to {@code get()}
     * and returns that value on subsequent calls to {@code get()}.
     *
     * <p>The returned supplier is thread-safe. The supplier's serialized form does not contain the
     * cached value, which will be recalculated when {@code get()} is called on the reserialized
     * instance.
     *
     * @param delegate the supplier to wrap with memoization logic
     */
    @SuppressWarnings("UnnecessaryLambda")
    public static Supplier memoize(Supplier delegate) {
        // Wrapping an already-memoizing supplier again would add a second lock and cache for the
        // same value, so it is returned unchanged.
        if (delegate instanceof MemoizingSupplier
                || delegate instanceof SerializableMemoizingSupplier) {
            return delegate;
        }
        // Only a Serializable delegate gets the serializable variant, so the result is
        // serializable exactly when the delegate is.
        return (delegate instanceof Serializable)
                ? new SerializableMemoizingSupplier(delegate)
                : new MemoizingSupplier(delegate);
    }

    /**
     * Returns a supplier that always supplies {@code instance}.
     *
     * <p>The returns supplier is serializable if {@code instance} is.
     *
     * @param instance the instance for the supplier to return
     */
    public static Supplier ofInstance(Object instance) {
        return new InstanceSupplier(instance);
    }

    public static class MemoizingSupplier implements Supplier {
        // Replaced by UNINITIALIZED once the value has been computed
        public volatile Supplier delegate;

        /**
         * Sentinel stored in delegate after the first computation, which lets the original
         * delegate be released. Calling it always throws IllegalStateException.
         */
        public static final Supplier UNINITIALIZED =
                () -> throwUninitialized();

        public static Void throwUninitialized() {
            throw new IllegalStateException();
        }

        public Object value;

        public final Object lock = new Object();

        public MemoizingSupplier(Supplier delegate) {
            this.delegate = com.google.common.base.Preconditions.checkNotNull(delegate);
        }

        @Override
        public Object get() {
            // Double-checked locking. The unlocked volatile read skips the lock once computed, and
            // the locked re-check ensures only one thread runs delegate.get().
            if (delegate != UNINITIALIZED) {
                synchronized (lock) {
                    if (delegate != UNINITIALIZED) {
                        Object t = delegate.get();
                        // value must be written before the volatile write of delegate. A thread
                        // that sees UNINITIALIZED without locking then also sees value; reversed,
                        // it could read a stale value.
                        value = t;
                        delegate = UNINITIALIZED;
                        return t;
                    }
                }
            }
            return value;
        }

        @Override
        public String toString() {
            // The volatile field is read once so the check and the printed text come from the same
            // state.
            Supplier delegate = this.delegate;
            Object value;
            if (delegate == UNINITIALIZED) {
                value = "<supplier that returned " + this.value + ">";
            } else {
                value = delegate;
            }
            return "Suppliers.memoize(" + value + ")";
        }
    }

    public static class SerializableMemoizingSupplier
            implements Supplier, Serializable {
        public final Supplier delegate;
        /**
         * Transient, so readObject must create it again; otherwise get() would synchronize on null
         * and throw NullPointerException.
         */
        public transient Object lock;
        public transient volatile boolean initialized;
        // "value" does not need to be volatile; visibility piggy-backs on volatile read of "initialized".
        public transient Object value;
        private static final long serialVersionUID = 0;

        public SerializableMemoizingSupplier(Supplier delegate) {
            this.delegate = com.google.common.base.Preconditions.checkNotNull(delegate);
            lock = new Object();
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            // initialized is transient and reads back as false, so the first get() after
            // deserialization calls the delegate again.
            lock = new Object();
        }

        @Override
        public Object get() {
            if (!initialized) {
                synchronized (lock) {
                    if (!initialized) {
                        Object t = delegate.get();
                        value = t;
                        // Set after value, for the same publication reason as in
                        // MemoizingSupplier.
                        initialized = true;
                        return t;
                    }
                }
            }
            return value;
        }

        @Override
        public String toString() {
            return "Suppliers.memoize("
                    + (initialized ? "<supplier that returned " + value + ">" : delegate)
                    + ")";
        }
    }

    @SuppressWarnings("serial")
    public static class InstanceSupplier
            implements Supplier, Serializable {

        public final Object instance;

        public InstanceSupplier(Object instance) {
            this.instance = instance;
        }

        @Override
        public Object get() {
            return instance;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof InstanceSupplier) {
                InstanceSupplier other = (InstanceSupplier) obj;
                return com.google.common.base.Objects.equal(this.instance, other.instance);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return com.google.common.base.Objects.hashCode(instance);
        }

        @Override
        public String toString() {
            return "Suppliers.ofInstance(" + instance + ")";
        }

        private static final long serialVersionUID = 0;
    }

}
