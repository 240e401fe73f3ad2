/*
 * Predicate over string pairs used by StorageDirs.findDirs. A pair passes when its second string
 * ends with its first: ("b", "/a/b") passes and ("c", "/a/b") does not.
 */
package app.storage3;

import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

import scala.Tuple2;
import scala.MatchError;

import java.io.Serializable;

public final class SuffixMatchFilter
        extends
            AbstractFunction1
        implements
            Serializable {
    @Override
    public final Object apply(Object v1) {
        Tuple2 p = (Tuple2) v1;
        return BoxesRunTime.boxToBoolean(this.matchesSuffix(p));
    }

    public final boolean matchesSuffix(Tuple2<String, String> p) {
        if (p == null) {
            // Matches Scala's pattern semantics for tuples, so a null pair throws MatchError.
            throw new MatchError(p);
        } else {
            String path = p._1();
            String sequence = p._2();
            return sequence.endsWith(path);
        }
    }

    public SuffixMatchFilter(StorageHost host) {
    }
}
