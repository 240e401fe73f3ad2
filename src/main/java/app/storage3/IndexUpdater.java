/*
 * Step function for a running maximum over (item, index) pairs. It writes the best item and its
 * index into shared references, which the caller reads after the traversal.
 */
package app.storage3;

import java.io.Serializable;

import scala.runtime.ObjectRef;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.IntRef;

import scala.Option;
import scala.Tuple2;
import scala.MatchError;
import scala.Some;

public final class IndexUpdater extends AbstractFunction1 implements Serializable {
    private final IntRef indexRef;
    private final ObjectRef bestRef;

    public IndexUpdater(IntRef indexRef, ObjectRef bestRef) {
        this.indexRef = indexRef;
        this.bestRef = bestRef;
    }

    public final void update(Tuple2<PageItem, Object> arg) {
        if (arg == null) {
            throw new MatchError(arg);
        }
        PageItem item = arg._1();
        int index = arg._2$mcI$sp();
        // Replaces the best item only on a strictly larger scale, and always when none is held
        // yet; with scales 1.0, 2.0, 2.0 the index ends at 1.
        if (PageItems.MODULE$.isLargerThanAll(item, (Option) bestRef.elem)) {
            bestRef.elem = new Some<PageItem>(item);
            indexRef.elem = index;
        }
    }

    @Override
    public final Object apply(Object v1) {
        update((Tuple2) v1);
        return BoxedUnit.UNIT;
    }
}
