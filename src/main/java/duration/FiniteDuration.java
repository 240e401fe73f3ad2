/*
 * Holds a length in a TimeUnit and, at construction, rejects any length beyond Long.MAX_VALUE
 * nanoseconds in that unit. Equality, hashing and comparison between finite durations all use the
 * nanosecond total, so 1000 MILLISECONDS equals 1 SECONDS. toString keeps the original length and
 * unit name.
 */
package duration;

import d5.o2_2;

import java.util.concurrent.TimeUnit;

import duration.a_2;
import p5.o0_2;
import p5.x_2;

import y4.g1_2;

public final class FiniteDuration extends Duration {

    private final long length;
    private final TimeUnit unit;

    public FiniteDuration(long length, TimeUnit timeUnit) {
        boolean isWithinRange;
        this.length = length;
        this.unit = timeUnit;

        g1_2 predefOps = g1_2.MODULE$;
        // each bound is Long.MAX_VALUE nanoseconds expressed in the given unit
        if (TimeUnit.NANOSECONDS.equals(timeUnit)) {
            isWithinRange = isWithinRange(Long.MAX_VALUE);
        } else if (TimeUnit.MICROSECONDS.equals(timeUnit)) {
            isWithinRange = isWithinRange(9223372036854775L);
        } else if (TimeUnit.MILLISECONDS.equals(timeUnit)) {
            isWithinRange = isWithinRange(9223372036854L);
        } else if (TimeUnit.SECONDS.equals(timeUnit)) {
            isWithinRange = isWithinRange(9223372036L);
        } else if (TimeUnit.MINUTES.equals(timeUnit)) {
            isWithinRange = isWithinRange(153722867L);
        } else if (TimeUnit.HOURS.equals(timeUnit)) {
            isWithinRange = isWithinRange(2562047L);
        } else if (TimeUnit.DAYS.equals(timeUnit)) {
            isWithinRange = isWithinRange(106751L);
        } else {
            // Fallback converts the length to whole days and applies the same day bound of 106751.
            long convert = TimeUnit.DAYS.convert(length, timeUnit);
            isWithinRange = -106751 <= convert && convert <= 106751;
        }
        if (!isWithinRange) {
            throw new IllegalArgumentException(new o2_2().Q3("requirement failed: ").Q3(("Duration is limited to +-(2^63-1)ns (ca. 292 years)")).toString());
        }
    }

    /**
     * The bound is symmetric: with limit 106751, lengths from -106751 to 106751 pass and 106752
     * throws.
     */
    private boolean isWithinRange(long limit) {
        return (-limit) <= getLength() && getLength() <= limit;
    }

    private String describeUnit() {
        String str = (String) a_2.MODULE$.g().apply_2(getUnit());
        // The "s" suffix is added unless the length is exactly 1, so 0 and negative lengths are
        // plural too.
        return new o2_2().Q3(str).Q3((getLength() > 1L ? 1 : (getLength() == 1L ? 0 : -1)) == 0 ? "" : "s").toString();
    }

    @Override
    public int compare(Duration duration) {
        // Any other kind of Duration is asked to compare itself against this one, and the sign of
        // its answer is flipped.
        if (duration instanceof FiniteDuration) {
            FiniteDuration finiteDuration = (FiniteDuration) duration;
            g1_2 predefOps = g1_2.MODULE$;
            return new o0_2(getNanos()).compare(x_2.g(finiteDuration.getNanos()));
        }
        return -duration.compare(this);
    }

    public long getLength() {
        return this.length;
    }

    /**
     * Within the constructor's bound the converted value fits in a long without saturating.
     */
    public long getNanos() {
        return getUnit().toNanos(getLength());
    }

    public TimeUnit getUnit() {
        return this.unit;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FiniteDuration) {
            return getNanos() == ((FiniteDuration) obj).getNanos();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of the nanosecond total; equal durations share that total, so
        // the hash stays consistent with equals.
        return (int) getNanos();
    }

    @Override
    public String toString() {
        long length = getLength();
        String describeUnit = describeUnit();
        return new o2_2().Q3("").Q3(x_2.g(length)).Q3(" ").Q3(describeUnit).toString();
    }
}
