package app.news;

import java.io.Serializable;
import java.util.Date;

import p5.l_2;
import p5.x_2;

/**
 * Turns a Date into its epoch milliseconds, boxed, for time comparisons.
 */
public final class DateToMillis extends l_2<Date, Object> implements Serializable {
    @SuppressWarnings("unused")
	public DateToMillis(RefreshFlowMapper refreshFlowMapper) {
    }

    @Override
    public final Object apply_2(Date date) {
        return x_2.g(toMillis(date));
    }

    public final long toMillis(Date date) {
        return date.getTime();
    }
}
