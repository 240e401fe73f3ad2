/*
 * Keeps one registry-backed section whose entries come from AutoRegistrySupport and are addressed
 * by one-based ids. The static initializer builds the instance. That instance publishes itself in
 * INSTANCE, initializes registry support, takes the default name "@" and checks that the index
 * base is zero. findById, size and indexOfPage all read getItems, so the lookup by id and the page
 * index share the same offset of one.
 */
package app.fragment;

import scala.collection.immutable.StringOps;

import scala.collection.mutable.ListBuffer;

import scala.runtime.BoxesRunTime;

import registry.AutoRegistry;
import registry.AutoRegistrySupport;

import scala.Option;
import scala.Symbol$;
import scala.Symbol;
import scala.Predef$;

import scala.collection.Seq;

public class AutoSectionList implements Section, AutoRegistry<AutoSection>
{
    public AutoSectionList()
    {
        INSTANCE = this;
        AutoRegistrySupport.init(this);
        sectionName = defaultSectionName;
        Predef$.MODULE$.assume(IndexBase.INSTANCE.getBaseIndex() == 0);
    }

    public static AutoSectionList INSTANCE;

    private static Symbol defaultSectionName = Symbol$.MODULE$.apply("@");

    static
    {
        new AutoSectionList();
    }

    private final Symbol sectionName;

    private ListBuffer<Object> pageSet;

    @Override
    public ListBuffer<AutoSection> getPageSet()
    {
        return (ListBuffer<AutoSection>) (ListBuffer) pageSet;
    }

    @Override
    public void setPageSet(ListBuffer r)
    {
        pageSet = r;
    }

    @Override
    public Option<SectionEntry> findById(int id)
    {
        // lift maps position id - 1 to None when it is out of range, so id 1 gives the first item,
        // and id 0 or any id past size gives None.
        Option o = (Option) getItems().lift().apply(BoxesRunTime.boxToInteger(id - 1));
        return (Option<SectionEntry>) o;
    }

    @Override
    public int size()
    {
        return getItems().size();
    }

    public int indexOfPage(SectionEntry page)
    {
        // indexOf gives -1 for an absent page, so a missing page yields 0 and the first item
        // yields 1.
        return getItems().indexOf(page) + 1;
    }

    public Symbol getSectionName()
    {
        return sectionName;
    }

    public Seq<AutoSection> getItems()
    {
        return AutoRegistrySupport.items(this);
    }

    @Override
    public String toString()
    {
        Predef$ predef = Predef$.MODULE$;

        // Renders as AutoSection(n){a, b}, where n is the current size.
        return this.getItems()
                   .mkString(new StringOps(predef.augmentString("AutoSection(%d){"))
                                     .format(predef.genericWrapArray(new Object[]{BoxesRunTime.boxToInteger(this.size())})), ", ", "}");
    }

}
