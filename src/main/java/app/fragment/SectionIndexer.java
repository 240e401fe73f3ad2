/*
 * Singleton that turns an optional section entry into an int id. Its two small function classes
 * supply the present case and the absent case.
 */
package app.fragment;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Option;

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

    public int firstIdOf(Option<SectionEntry> last)
    {
        // Some(entry) maps to the entry's id and None falls back to the base index; for example an
        // entry with id 7 gives 7, and None gives 0.
        Object i = last.map(new IdExtractor()).getOrElse(new BaseIndexThunk());
        return BoxesRunTime.unboxToInt(i);
    }

    /**
     * The getOrElse fallback, which reads IndexBase each time it is applied.
     */
    public static final class BaseIndexThunk extends AbstractFunction0
            implements Serializable
    {
        public BaseIndexThunk()
        {
        }

        public final int getBaseIndex()
        {
            // Delegates to the int-specialized apply, so the boxed and the unboxed paths give the
            // same value.
            return apply$mcI$sp();
        }

        @Override
        public final Object apply() { return BoxesRunTime.boxToInteger(getBaseIndex()); }

        @Override
        public int apply$mcI$sp()
        {
            return IndexBase.INSTANCE.getBaseIndex();
        }
    }

    /**
     * Mapping function for Option.map that reads an entry's id and boxes it.
     */
    public static final class IdExtractor extends AbstractFunction1
            implements Serializable
    {
        public IdExtractor()
        {
        }

        @Override
        public final Object apply(Object in)
        {
            return BoxesRunTime.boxToInteger(idOf((SectionEntry) in));
        }

        public final int idOf(SectionEntry in)
        {
            return in.id();
        }
    }
}
