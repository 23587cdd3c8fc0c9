/*
 * Wraps an androidx Pool so that an empty pool falls back to a factory and every released object
 * passes through a resetter. Objects implementing Poolable have their StateVerifier flag flipped
 * on each acquire and release. createListPool builds pools of ArrayLists that are cleared when
 * they are returned.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools.SimplePool;
import androidx.core.util.Pools.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that put a factory and an optional resetter in front of an Pool.
 */
public abstract class Pools {
    /**
     * One shared do-nothing resetter, which getNoOpResetter hands out under any type parameter.
     */
    public static final Resetter NO_OP_RESETTER = new Resetter() {
        @Override
        public void reset(Object obj) {
        }
    };

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public static final class FactoryPool<T> implements Pool {
        public final Factory factory;
        public final Pool pool;
        public final Resetter resetter;

        public FactoryPool(Pool pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public Object acquire() {
            // The backing pool returns null when it is empty, and only then does the factory make
            // a new object.
            Object instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                // Creations are logged only when verbose logging is on for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }
            // Clearing the released flag lets the object's own throwIfReleased checks pass while
            // it is in use.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(false);
            }
            return instance;
        }

        @Override
        public boolean release(Object obj) {
            if (obj instanceof Poolable) {
                ((Poolable) obj).getStateVerifier().setReleased(true);
            }
            // Reset runs before the object goes back into the backing pool, so the next acquire
            // gets it in its reset state. The return value comes from the backing pool: a
            // SimplePool returns false when it is full, and the object is then dropped, although
            // it was still marked and reset.
            this.resetter.reset(obj);
            return this.pool.release(obj);
        }
    }

    public static <T> Pool createPool(Pool pool, Factory factory) {
        return createResettablePool(pool, factory, getNoOpResetter());
    }

    public static <T> Pool createResettablePool(Pool pool, Factory factory, Resetter resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    public static <T> Resetter<T> getNoOpResetter() {
        return NO_OP_RESETTER;
    }

    public static <T extends Poolable> Pool createSizedPool(int size, Factory factory) {
        return createPool(new SimplePool(size), factory);
    }

    public static <T> Pool createListPool() {
        // Default capacity of 20 idle lists.
        return createListPoolOfSize(20);
    }

    public static <T> Pool createListPoolOfSize(int size) {
        return createResettablePool(new SimplePool(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> list) {
                // Clearing on release means a list acquired again starts empty; the pool keeps up
                // to size idle lists.
                list.clear();
            }
        });
    }
}
