/*
 * Final step of PagerEntryIndexer's chain, which turns an (arguments Bundle, index) pair into its
 * boxed int index.
 */
package app.fragment;

import android.os.Bundle;

import java.io.Serializable;

import scala.Tuple2;
import scala.MatchError;

public final class EntryIndexGetter extends scala.runtime.AbstractFunction1 implements Serializable {
    public EntryIndexGetter(PagerEntryIndexer $outer) { }

    @Override
    public final Object apply(Object v1) {
        return scala.runtime.BoxesRunTime.boxToInteger(
                this.entryIndex((Tuple2<Bundle, Object>)v1)
        );
    }

    public final int entryIndex(
            Tuple2<Bundle, Object> map
    ) {
        if(map != null) {
            Bundle bundle = map._1();
            int index = map._2$mcI$sp();

            if (!PacketBundles.MODULE$.decodeEntries(
                    bundle
            ).isEmpty()) {
                return index;
            }
        }
        // Earlier filters pass on only pairs whose bundle decodes to an entry. This MatchError is
        // therefore reached only for a null pair or for a bundle that now decodes to None.
        throw new MatchError(map);
    }
}
