// Stand-in for the support library's object pools (android.support.v4.util.Pools, not served as a
// jar): SynchronizedPool is a thread-safe pool of up to maxPoolSize released instances.
package android.support.v4.util;

public final class Pools {

    private Pools() {
    }

    public static class SynchronizedPool<T> {

        private final Object[] pool;
        private int size;

        public SynchronizedPool(int maxPoolSize) {
            pool = new Object[maxPoolSize];
        }

        /** Takes an instance from the pool, or null when it is empty. */
        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) return null;
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }

        /** Puts an instance back; false when the pool is full. */
        public synchronized boolean release(T instance) {
            if (size == pool.length) return false;
            pool[size++] = instance;
            return true;
        }
    }
}
