package app.fragment;

import c5.x1_2;

import d5.o1_2;

import p5.x_2;

import registry.AutoRegistry;
import registry.AutoRegistrySupport;

import y4.a1_2;
import y4.d2_2;
import y4.e2_2;
import y4.g1_2;

import z4.j3_2;

/**
 * Singleton list of auto-registered sections, named "@".
 */
public class AutoSectionList implements Section, AutoRegistry<AutoSection>
{
    public AutoSectionList()
    {
        INSTANCE = this;
        AutoRegistrySupport.init(this);
        sectionName = defaultSectionName;
        // Asserts that the base index is 0, which the 1-based ids below rely on.
        g1_2.MODULE$.u(IndexBase.INSTANCE.getBaseIndex() == 0);
    }

    public static AutoSectionList INSTANCE;

    private static e2_2 defaultSectionName = d2_2.MODULE$.i("@");

    static
    {
        new AutoSectionList();
    }

    private final e2_2 sectionName;

    private o1_2<Object> pageSet;

    @Override
    public o1_2<AutoSection> getPageSet()
    {
        return (o1_2<AutoSection>) (o1_2) pageSet;
    }

    @Override
    public void setPageSet(o1_2 r)
    {
        pageSet = r;
    }

    /**
     * Ids are 1-based: id 1 maps to item 0; out-of-range ids yield an empty result.
     */
    @Override
    public a1_2<SectionEntry> findById(int id)
    {
        a1_2 o = (a1_2) getItems().lift().apply_2(x_2.f(id - 1));
        return (a1_2<SectionEntry>) o;
    }

    @Override
    public int size()
    {
        return getItems().size();
    }

    /**
     * Returns the 1-based id, so an unknown page gives 0.
     */
    public int indexOfPage(SectionEntry page)
    {
        return getItems().indexOf(page) + 1;
    }

    public e2_2 getSectionName()
    {
        return sectionName;
    }

    public j3_2<AutoSection> getItems()
    {
        return AutoRegistrySupport.items(this);
    }

    @Override
    public String toString()
    {
        g1_2 predef = g1_2.MODULE$;

        // Formats as AutoSection(2){a, b}.
        return this.getItems()
                   .mkString(new x1_2(predef.x("AutoSection(%d){"))
                                     .format(predef.d(new Object[]{x_2.f(this.size())})), ", ", "}");
    }

}
