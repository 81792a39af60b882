// Stand-in for the support library's object pools (android.support.v4.f.j, not served as a jar):
// c_2 is a thread-safe pool of up to maxPoolSize released instances.
package android.support.v4.f;

public class j {

    public static class c_2<T> {

        private final Object[] pool;
        private int size;

        public c_2(int maxPoolSize) {
            pool = new Object[maxPoolSize];
        }

        /** Takes an instance from the pool, or null when it is empty. */
        @SuppressWarnings("unchecked")
        public synchronized T a() {
            if (size == 0) return null;
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }

        /** Puts an instance back; false when the pool is full. */
        public synchronized boolean a(T instance) {
            if (size == pool.length) return false;
            pool[size++] = instance;
            return true;
        }
    }
}
