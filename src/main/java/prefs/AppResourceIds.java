/*
 * keepFilter ranks the given entries newest first through NewerThan and takes the newest maxCount
 * and newest minCount lists from them. It returns a predicate over (key, entry) pairs that answers
 * with a boxed Boolean.
 */
package prefs;

import java.io.Serializable;

import scala.Function1;
import scala.Option;
import scala.Tuple2;
import scala.collection.Seq;
import scala.math.Ordering$;
import scala.math.Ordering;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

/**
 * Retention of stored entries: the newest minCount are always kept; of the newest maxCount, those
 * written before the cutoff (when there is one) go. Newest means the highest serial.
 */
public final class AppResourceIds {
  private final int maxCount;
  private final Option<Object> cutoff;
  private final int minCount;

  public AppResourceIds(int maxCount, Option<Object> cutoff, int minCount) {
    this.maxCount = maxCount;
    this.cutoff = cutoff;
    this.minCount = minCount;
  }

  public Function1<Tuple2<String, EntryValue>, Object> keepFilter(Seq<Tuple2<String, EntryValue>> entries) {
    Ordering<Tuple2<String, EntryValue>> newestFirst = Ordering$.MODULE$.fromLessThan(new NewerThan());
    final Seq<Tuple2<String, EntryValue>> newest = EntryStoreFactory.MODULE$.takeSorted(entries, maxCount, newestFirst);
    final Seq<Tuple2<String, EntryValue>> kept = EntryStoreFactory.MODULE$.takeSorted(entries, minCount, newestFirst);
    return new AbstractFunction1<Tuple2<String, EntryValue>, Object>() {
      @Override
      public Object apply(Tuple2<String, EntryValue> entry) {
        // An entry is kept when it is among the newest minCount, or when it is among the newest
        // maxCount and recent. With maxCount 4, minCount 2, cutoff 100 and serials 1 to 5, serials
        // 5 and 4 stay. Serials 3 and 2 stay only with a timestamp of 100 or more, and serial 1
        // always goes.
        return BoxesRunTime.boxToBoolean(kept.contains(entry) || (newest.contains(entry) && isRecent(entry._2())));
      }
    };
  }

  private boolean isRecent(EntryValue entry) {
    // An empty cutoff lets every entry pass; a timestamp equal to the cutoff counts as recent.
    return cutoff.isEmpty() || BoxesRunTime.unboxToLong(cutoff.get()) <= entry.getTimestamp();
  }

  public static final class NewerThan extends AbstractFunction2<Tuple2<String, EntryValue>, Tuple2<String, EntryValue>, Object> implements Serializable {
    @Override
    public Object apply(Tuple2<String, EntryValue> a, Tuple2<String, EntryValue> b) {
      return BoxesRunTime.boxToBoolean(a._2().getSerial() > b._2().getSerial());
    }
  }
}
