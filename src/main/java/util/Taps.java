package util;

import scala.Function1;

/**
 * Runs a side effect on a value and hands the value back, so a new object can be set up in the
 * expression that creates it.
 */
public final class Taps {
    public static Taps MODULE$ = null;

    static {
        new Taps();
    }

    private Taps() {
        MODULE$ = this;
    }

    /**
     * The effect's result is thrown away. The same reference comes back, so tap(x, f) can sit
     * where x would.
     */
    public <A> A tap(final A value, final Function1<A, ?> effect) {
        effect.apply(value);
        return value;
    }
}
