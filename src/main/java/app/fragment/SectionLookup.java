/*
 * Singleton that finds the Creator behind an object and reports its creator id. sectionOf asks
 * ViewBinder for the object viewed as a Creator through ViewSource, then maps any result through
 * CreatorIdFunction. The answer is empty when the binder yields no Creator and otherwise holds the
 * boxed id.
 */
package app.fragment;

import java.io.Serializable;

import scala.reflect.ClassTag$;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import binding.ViewBinder;
import binding.ViewSource;

import scala.Option;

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

    public Option<Object> sectionOf(Object object)
    {
        return ViewBinder.MODULE$
                .of(object)
                .as(ClassTag$.MODULE$.apply(Creator.class), ViewSource.MODULE$)
                .map(new CreatorIdFunction());
    }

    public static final class CreatorIdFunction extends AbstractFunction1
            implements Serializable
    {
        public CreatorIdFunction()
        {
        }

        @Override
        public final Object apply(Object in)
        {
            // The cast requires the binder to have produced a Creator; the int id is boxed for the
            // Option.
            return BoxesRunTime.boxToInteger(creatorIdOf((Creator) in));
        }

        public final int creatorIdOf(Creator in)
        {
            return in.creatorId();
        }
    }
}
