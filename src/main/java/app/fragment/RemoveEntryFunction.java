/*
 * Function applied to the entry found at a position. It logs the removal, rebuilds the entry list
 * without that position, swaps the new list into the adapter and returns the position. The new
 * list is derived from the captured snapshot r, not from the adapter's entries at the time of the
 * call.
 */
package app.fragment;

import java.io.Serializable;

import scala.collection.immutable.StringOps;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Predef$;

import scala.collection.TraversableLike;
import scala.collection.GenTraversableOnce;
import scala.collection.IndexedSeq$;
import scala.collection.IndexedSeq;

public final class RemoveEntryFunction extends AbstractFunction1
        implements Serializable
{
    public RemoveEntryFunction(TinyFragmentAdapterContract $outer, IndexedSeq r, int position)
    {
        super();

        this.adapter = $outer;
        this.r = r;
        this.position = position;
    }

    private final TinyFragmentAdapterContract adapter;

    private final IndexedSeq r;

    private final int position;

    @Override
    public final Object apply(Object v1) { return BoxesRunTime.boxToInteger(removeEntry((SectionEntry) v1)); }

    public final int removeEntry(SectionEntry obj)
    {
        Predef$ predef = Predef$.MODULE$;

        TinyFragmentAdapterSupport.getLogger(adapter)
                                   .verbose(new StringOps(predef.augmentString("removeAt( %s ): entries=%s"))
                                                    .format(predef.genericWrapArray(new Object[]{BoxesRunTime.boxToInteger(position), r})));

        // take(position) ++ drop(position + 1) leaves out exactly one element; for r = [a, b, c]
        // and position 1 this gives [a, c].
        final IndexedSeq result = (IndexedSeq) ((TraversableLike) r.take(position))
                .$plus$plus((GenTraversableOnce) r.drop(1 + position), IndexedSeq$.MODULE$.canBuildFrom());

        // Swap in the entries without the removed one
        adapter.swapEntries(result);

        // The removed position is returned, and it is boxed by apply for Option.map.
        return position;
    }
}
