package app.fragment;

import y4.a1_2;

import z4.t0_2;

/**
 * Defines the interface for a pager adapter which keeps its current entry list and the previous one.
 */
public interface TinyFragmentAdapterContract<A extends SectionEntry> extends MutableItemList<A>
{
    @Override
    int addItem(A a);

    @Override
    t0_2<A> entries();

    t0_2<A> mBefore();

    void setMBefore(t0_2<A> entries);

    t0_2<A> mEntries();

    void setMEntries(t0_2<A> entries);

    @Override
    a1_2<Object> removeAt(int i);

    /**
     * Swap in a new content list, keeping the current one as the previous list.
     *
     * @param next New entry list
     */
    t0_2<A> swapEntries(t0_2<A> next);
}
