package util;

/**
 * Counts holders; held while more acquires than releases were made.
 */
public class RefCounter {
    private int count;

    public synchronized void acquire() {
        count++;
    }

    public synchronized void release() {
        // Not floored at zero: extra releases make count negative, and later acquires must bring
        // it back above zero.
        count--;
    }

    public synchronized boolean isAcquired() {
        return count > 0;
    }
}
