package serial;

/**
 * Hands out increasing ids: next() moves on by one and returns the new value, current() is the
 * last value handed out (or the starting value).
 */
public final class SerialCounter {
    private int value;

    public SerialCounter(final int value) {
        this.value = value;
    }

    /**
     * Synchronized, so concurrent callers get distinct values. Past Integer.MAX_VALUE the value
     * wraps to a negative number.
     */
    public synchronized int next() {
        value += 1;
        return value;
    }

    public synchronized int current() {
        return value;
    }
}
