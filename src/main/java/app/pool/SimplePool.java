/*
 * Keeps released objects in a fixed-size array used as a stack, so acquire returns the most
 * recently released object, or null when the pool is empty.
 */
package app.pool;

public class SimplePool<T> implements Pool<T> {

    private final Object[] items;
    private int size;

    public SimplePool(int maxSize) {
        // A zero or negative size is rejected, since such a pool could never hold anything.
        if(maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[maxSize];
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        if(size > 0) {
            final int lastPooledIndex = size - 1;
            T result = (T) items[lastPooledIndex];
            // Clearing the slot drops the pool's reference to the object that was taken out.
            items[lastPooledIndex] = null;
            size--;
            return result;
        }
        return null;
    }

    private boolean contains(T instance) {
        // Compares by identity over the filled slots only. Releasing the same object twice throws,
        // so one object is never handed out twice.
        for(int i = 0; i < size; i++) {
            if(items[i] == instance) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean release(T instance) {
        if(contains(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if(size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        // A full pool refuses the instance and returns false. For example, a pool of size 2
        // holding A and B returns false for C.
        return false;
    }
}
