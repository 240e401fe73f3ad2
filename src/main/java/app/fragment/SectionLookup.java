package app.fragment;

import java.io.Serializable;

import o5.e_2;

import p5.l_2;
import p5.x_2;

import util.ViewBinder;
import util.ViewSource;

import y4.a1_2;

/**
 * Singleton that reads the creator id of an object when it is a Creator.
 */
public final class SectionLookup
{
    private SectionLookup()
    {
        INSTANCE = this;
    }

    public static SectionLookup INSTANCE;

    static
    {
        new SectionLookup();
    }

    /**
     * Yields an empty result when the object cannot be cast to Creator; otherwise it holds the
     * boxed creator id.
     */
    public a1_2<Object> sectionOf(Object object)
    {
        return ViewBinder.INSTANCE
                .of(object)
                .castTo(e_2.MODULE$.r(Creator.class), ViewSource.INSTANCE.get())
                .r(new CreatorIdFunction());
    }

    /**
     * Extracts the creator id, boxing it for the generic function interface.
     */
    public static final class CreatorIdFunction extends l_2
            implements Serializable
    {
        public CreatorIdFunction()
        {
        }

        @Override
        public final Object apply_2(Object in)
        {
            return x_2.f(creatorIdOf((Creator) in));
        }

        public final int creatorIdOf(Creator in)
        {
            return in.creatorId();
        }
    }
}
