package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object obj) {
        }
    };

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getStateHolder();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    // Creates new instances when the wrapped pool is empty and resets them on release.
    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // An empty wrapped pool returns null, so a new instance is built here. Creation is
            // logged only when verbose logging is enabled for the "FactoryPools" tag.
            T t = this.pool.acquire();
            if (t == null) {
                t = this.factory.create();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + t.getClass());
                }
            }
            // Every handed-out Poolable is marked as not recycled, whether it was reused or newly
            // created.
            if (t instanceof Poolable) {
                ((Poolable) t).getStateHolder().setRecycled(false);
            }
            return t;
        }

        @Override
        public boolean release(T t) {
            // The object is marked recycled and reset before it goes back into the wrapped pool.
            // The return value is whatever the wrapped pool reports for the release.
            if (t instanceof Poolable) {
                ((Poolable) t).getStateHolder().setRecycled(true);
            }
            this.resetter.reset(t);
            return this.pool.release(t);
        }
    }

    public static <T> Pools.Pool<List<T>> listPool(int size) {
        return wrap(new Pools.SimplePool<List<T>>(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> list) {
                // Reused lists must start empty, so the contents are dropped on release.
                list.clear();
            }
        });
    }

    public static <T extends Poolable> Pools.Pool<T> pool(int size, Factory<T> factory) {
        return wrap(new Pools.SimplePool<T>(size), factory);
    }

    private static <T extends Poolable> Pools.Pool<T> wrap(Pools.Pool<T> pool, Factory<T> factory) {
        return wrap(pool, factory, noopResetter());
    }

    private static <T> Pools.Pool<T> wrap(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noopResetter() {
        // This unchecked cast holds because the shared resetter never touches its argument.
        return (Resetter<T>) EMPTY_RESETTER;
    }

    public static <T> Pools.Pool<List<T>> listPool() {
        // The default capacity is 20 lists.
        return listPool(20);
    }
}
