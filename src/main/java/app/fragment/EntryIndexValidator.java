/*
 * Filter in PagerEntryIndexer's chain that keeps only (Bundle, index) pairs whose index is a real
 * position.
 */
package app.fragment;

import android.os.Bundle;

import java.io.Serializable;

import scala.Tuple2;
import scala.MatchError;

public final class EntryIndexValidator extends scala.runtime.AbstractFunction1 implements Serializable {
    public EntryIndexValidator(PagerEntryIndexer $outer) { }

    @Override
    public final Object apply(Object v1) {
        return scala.runtime.BoxesRunTime.boxToBoolean(this.validate((Tuple2<Bundle, Object>)v1));
    }

    public final boolean validate(
            Tuple2<Bundle, Object> map
    ) {
        if(map != null) {
            Bundle bundle = map._1();
            int index = map._2$mcI$sp();

            if (!PacketBundles.MODULE$.decodeEntries(
                    bundle
            ).isEmpty()) {
                // A -1 from EntryIndexOf fails here, so the chain yields None and getItemPosition
                // falls back to POSITION_NONE.
                return index >= 0;
            }
        }
        // As in the other steps, a null pair or a bundle that now decodes to None throws.
        throw new MatchError(map);
    }
}
