/*
 * Abstract base for durations whose ordering and greater-than test delegate to r_2, and whose
 * constructor also passes the new instance to r_2.
 */
package duration;

import java.io.Serializable;

import n5.r_2;
import n5.s_2;

public abstract class Duration implements Serializable, s_2 {
    public static abstract class DurationImpl extends Duration {
    }

    public boolean $greater(Object obj) {
        return r_2.a(this, obj);
    }

    @Override
    public int compareTo(Object obj) {
        return r_2.f(this, obj);
    }

    public Duration() {
        r_2.c(this);
    }
}
