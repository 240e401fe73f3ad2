package app.fragment;

import java.io.Serializable;

import p5.b_2;
import p5.l_2;
import p5.x_2;

import y4.a1_2;

/**
 * Singleton that reads the id of an optional entry.
 */
public class SectionIndexer
{
    public SectionIndexer()
    {
        INSTANCE = this;
    }

    public static SectionIndexer INSTANCE;

    static
    {
        new SectionIndexer();
    }

    /**
     * Returns the entry's id, or the base index 0 when the entry is absent.
     */
    public int firstIdOf(a1_2<SectionEntry> last)
    {
        Object i = last.r(new IdExtractor()).p(new BaseIndexThunk());
        return x_2.y(i);
    }

    /**
     * Fallback supplying the base index for an absent entry.
     */
    public static final class BaseIndexThunk extends b_2
            implements Serializable
    {
        public BaseIndexThunk()
        {
        }

        public final int getBaseIndex()
        {
            return apply$mcI$sp();
        }

        @Override
        public final Object apply() { return x_2.f(getBaseIndex()); }

        @Override
        public int apply$mcI$sp()
        {
            return IndexBase.INSTANCE.getBaseIndex();
        }
    }

    /**
     * Boxes an entry's id for the generic function interface.
     */
    public static final class IdExtractor extends l_2
            implements Serializable
    {
        public IdExtractor()
        {
        }

        @Override
        public final Object apply_2(Object in)
        {
            return x_2.f(idOf((SectionEntry) in));
        }

        public final int idOf(SectionEntry in)
        {
            return in.id();
        }
    }
}
