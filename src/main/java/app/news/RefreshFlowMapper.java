/*
 * Function used by NewsManager.buildNewestFeedPair. It maps a timestamp key to a pair of its
 * stored time in milliseconds and the key itself, with None when never stamped, so pairs can be
 * ordered by time and then by key.
 */
package app.news;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Option;
import scala.Tuple2;

public final class RefreshFlowMapper
        extends AbstractFunction1<scala.Enumeration.Value, Tuple2<Option<Object>, scala.Enumeration.Value>>
        implements Serializable {
    private final NewsManager manager;

    public RefreshFlowMapper(NewsManager manager) {
        this.manager = manager;
    }

    @Override
    public final Tuple2<Option<Object>, scala.Enumeration.Value> apply(
            scala.Enumeration.Value e) {
        return new Tuple2<Option<Object>, scala.Enumeration.Value>(
                manager.getStore().getLastUpdated(e)
                        .map(new DateToMillis(this)), e);
    }
}
