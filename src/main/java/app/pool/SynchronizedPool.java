/*
 * Guards every acquire and release with one private lock, so the duplicate check and the insert
 * happen as a single step across threads.
 */
package app.pool;

public class SynchronizedPool<T> extends SimplePool<T> {

    private final Object lock = new Object();

    public SynchronizedPool(int maxSize) {
        super(maxSize);
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
}
