/*
 * Contract for reusing objects: acquire takes out a pooled instance, and release returns one to
 * the pool.
 */
package app.pool;

public interface Pool<T> {

    boolean release(T instance);

    T acquire();
}
