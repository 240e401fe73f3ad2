/*
 * Models a usage right as an optional play count plus a validity period, and judges whether the
 * right can be used now. isValid combines the count state with Period.currentState, which reads
 * the system clock, so the result depends on when it is called.
 */
package drm.rights;

import java.util.Date;
import java.util.Objects;

public class Rights {
    public static enum CountState {
        UNLIMITED, REMAINING, NO_MORE;
    }
    public static enum PeriodState {
        UNLIMITED, BEFORE_START, INSIDE, AFTER_END;
    }

    /**
     * Null means there is no count limit; a count of zero or less means none are left.
     */
    public final Integer count;
    public final Period period;
    
    public Rights(Integer count, Period period) {
        // The period must not be null; pass Period.UNBOUNDED for no time limit.
        this.period = Objects.requireNonNull(period);
        this.count = count;
    }
    
    public CountState getCountState() {
        if (count == null) {
            return CountState.UNLIMITED;
        }
        return count.intValue() > 0 ? CountState.REMAINING : CountState.NO_MORE;
    }
    
    public boolean isValid() {
        // A used-up count makes the right invalid whatever the period says; otherwise the period
        // alone decides.
        switch (getCountState()) {
        case NO_MORE:
            return false;
        default:
            break;
        }
        
        switch (period.currentState()) {
        case BEFORE_START:
        case AFTER_END:
            return false;
        default:
            return true;
        }
    }

    public static final class Period {
        /**
         * Shared instance that Period.of returns when both dates are null.
         */
        public static final Period UNBOUNDED = new Period(null, null);

        public final Long start;
        public final Long end;

        public Period(Long start, Long end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Two nulls are equal and a null never equals a value; non-null bounds compare by numeric
         * value, not by Long identity.
         */
        public static boolean sameBound(Long a, Long b) {
            if (a == null || b == null) {
                return a == b;
            }
            return a.longValue() == b.longValue();
        }

        public static Period of(Date from, Date to) {
            if (from == null && to == null) {
                return UNBOUNDED;
            }
            return new Period(
                    from == null ? null : Long.valueOf(from.getTime()),
                    to == null ? null : Long.valueOf(to.getTime()));
        }

        public Date getEnd() {
            return end == null ? null : new Date(end.longValue());
        }
        
        public PeriodState currentState() {
            return stateAt(null);
        }
        /**
         * A null millis means now. With start 1000 and end 2000, 999 gives BEFORE_START, 1500
         * gives INSIDE and 2000 gives AFTER_END, since the end is exclusive. A start with no end
         * gives UNLIMITED once the start is reached.
         */
        public PeriodState stateAt(Long millis) {
            if (isUnlimited()) {
                return PeriodState.UNLIMITED;
            }
            long rights_current = (millis != null) ? millis : new Date().getTime();
            if (start != null && rights_current < start) {
                return PeriodState.BEFORE_START;
            } else if (end == null) {
                return PeriodState.UNLIMITED;
            } else {
                return rights_current < end
                        ? PeriodState.INSIDE
                        : PeriodState.AFTER_END;
            }
        }
        public boolean isUnlimited() {
            return start == null && end == null;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof Period)) {
                return false;
            }

            Period other = (Period) obj;
            return sameBound(start, other.start)
                    && sameBound(end, other.end);
        }

    }
}
