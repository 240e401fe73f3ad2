package app.fragment;

import scala.Option;

import scala.collection.IndexedSeq;

/**
 * Defines the interface for a pager adapter which keeps its current entry list and the previous one.
 */
public interface TinyFragmentAdapterContract<A extends SectionEntry> extends MutableItemList<A>
{
    @Override
    int addItem(A a);

    @Override
    IndexedSeq<A> entries();

    IndexedSeq<A> mBefore();

    void setMBefore(IndexedSeq<A> entries);

    IndexedSeq<A> mEntries();

    void setMEntries(IndexedSeq<A> entries);

    @Override
    Option<Object> removeAt(int i);

    /**
     * Swap in a new content list, keeping the current one as the previous list.
     *
     * @param next New entry list
     */
    IndexedSeq<A> swapEntries(IndexedSeq<A> next);
}
