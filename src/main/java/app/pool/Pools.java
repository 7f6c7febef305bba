package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps {@link pools.ObjectPool} instances so that missing objects are created by a {@link Factory}
 * and released objects are reset by a {@link Resetter}.
 */
public final class Pools {
    /**
     * Objects of this type have their pool state flagged by FactoryPool on every acquire and
     * release.
     */
    public interface Poolable {
        PoolState getPoolState();
    }

    /**
     * One instance serves every element type through getNoOpResetter.
     */
    public static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object instance) {
                    // do nothing
                }
            };

    /**
     * A factory interface for creating objects to add to a {@link pools.ObjectPool}.
     *
     * @param <T> The type of object this factory can handle creating.
     */
    public interface Factory<T> {
        /**
         * Creates and returns a new instance.
         *
         * @return the new object
         */
        T create();
    }

    /**
     * An interface that resets objects before they are released to a {@link pools.ObjectPool}.
     *
     * @param <T> The type of object this resetter can handle resetting.
     */
    public interface Resetter<T> {
        /**
         * Resets the given object.
         *
         * @param object object to be reset
         */
        void reset(T object);
    }

    /**
     * Wraps the given pool so that missing instances are created by the factory. Released
     * instances are marked through {@link Poolable#getPoolState()} and are not otherwise reset.
     *
     * @param pool The pool that holds the released instances.
     * @param factory A factory for #create instances to add to the pool.
     */
    public static <T extends Poolable> pools.ObjectPool<T> createPool(pools.ObjectPool<T> pool, Factory<T> factory) {
        // Poolable objects get no reset here beyond the in-pool flag that FactoryPool sets.
        return createPoolWithResetter(pool, factory, getNoOpResetter());
    }

    public static <T> pools.ObjectPool<T> createPoolWithResetter(
            pools.ObjectPool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> getNoOpResetter() {
        // The unchecked cast holds because this resetter never reads or changes its argument.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * Returns a new pool of the given size whose missing instances are created by the factory.
     *
     * @param maxPoolSize The size passed to the underlying pool.
     * @param factory A factory for #create instances to add to the pool.
     */
    public static <T extends Poolable> pools.ObjectPool<T> createBoundedPool(
            int maxPoolSize, Factory<T> factory) {
        return createPool(new pools.BoundedObjectPool<>(maxPoolSize), factory);
    }

    /**
     * Returns a pool of lists of size 20. Lists are cleared when they are released.
     */
    public static <T> pools.ObjectPool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    /**
     * _size is passed as the bound of BoundedObjectPool. Lists are cleared on release, so an
     * acquired list starts empty whether it is new or reused.
     */
    public static <T> pools.ObjectPool<List<T>> createListPool(int _size) {
        return createPoolWithResetter(new pools.BoundedObjectPool<>(_size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                object.clear();
            }
        });
    }

    /**
     * Fills the gaps of the wrapped pool. When the pool has nothing, acquire hands out a
     * factory-made object instead of null.
     */
    public static final class FactoryPool<T> implements pools.ObjectPool<T> {
        public final pools.ObjectPool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(pools.ObjectPool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // A null here means the wrapped pool had nothing to give, so a new object is made.
            if (result == null) {
                result = factory.create();
                // The log string is built only when verbose logging is enabled for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The check is needed because createPoolWithResetter accepts any type, not only
            // Poolable.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setInPool(false);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The flag is set and the resetter runs before the object goes back to the pool. The
            // result of pool.release is returned unchanged.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setInPool(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
