package app.fragment;

import java.io.Serializable;

import c5.x1_2;

import p5.l_2;
import p5.x_2;

import y4.g1_2;

import z4.j5_2;
import z4.q0_2;
import z4.r0_2;
import z4.t0_2;

/**
 * Removes the entry at a fixed position from the captured list and swaps in the result.
 */
public final class RemoveEntryFunction extends l_2
        implements Serializable
{
    public RemoveEntryFunction(TinyFragmentAdapterContract $outer, t0_2 r, int position)
    {
        super();

        this.adapter = $outer;
        this.r = r;
        this.position = position;
    }

    private final TinyFragmentAdapterContract adapter;

    private final t0_2 r;

    private final int position;

    @Override
    public final Object apply_2(Object v1) { return x_2.f(removeEntry((SectionEntry) v1)); }

    public final int removeEntry(SectionEntry obj)
    {
        g1_2 predef = g1_2.MODULE$;

        TinyFragmentAdapterSupport.getLogger(adapter)
                                   .verbose(new x1_2(predef.x("removeAt( %s ): entries=%s"))
                                                    .format(predef.d(new Object[]{x_2.f(position), r})));

        // Joins the part before the position with the part after it, e.g. position 1 of [a,b,c]
        // gives [a,c].
        final t0_2 result = (t0_2) ((j5_2) r.take(position))
                .$plus$plus((q0_2) r.drop_2(1 + position), r0_2.MODULE$.g());

        // Swap in the entries without the removed one
        adapter.swapEntries(result);

        // Returns the removed index.
        return position;
    }
}
