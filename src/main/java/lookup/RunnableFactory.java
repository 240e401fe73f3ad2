/*
 * Wraps a no-argument function as a Runnable whose run calls it and drops its result; the static
 * block sets MODULE$ to the single instance.
 */
package lookup;

import scala.Function0;

/**
 * Wraps a function as a Runnable.
 */
public final class RunnableFactory {
    public static RunnableFactory MODULE$ = null;

    static {
        new RunnableFactory();
    }

    private RunnableFactory() {
        MODULE$ = this;
    }

    public Runnable create(final Function0<?> body) {
        return new Runnable() {
            @Override
            public void run() {
                body.apply();
            }
        };
    }
}
