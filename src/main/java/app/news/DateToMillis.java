/*
 * Scala function object that turns a Date into its epoch milliseconds, boxed as a Long; the
 * constructor argument is not stored.
 */
package app.news;

import java.io.Serializable;
import java.util.Date;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class DateToMillis extends AbstractFunction1<Date, Object> implements Serializable {
    @SuppressWarnings("unused")
	public DateToMillis(RefreshFlowMapper refreshFlowMapper) {
    }

    @Override
    public final Object apply(Date date) {
        return BoxesRunTime.boxToLong(toMillis(date));
    }

    public final long toMillis(Date date) {
        return date.getTime();
    }
}
