/*
 * Same id test as IdDefinedPredicate. PageTitleMatcher.applyOrElse uses it to choose between
 * returning the element's title and falling back to the caller's default function.
 */
package app.drawer;

import java.io.Serializable;

import app.fragment.SectionEntry;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class IdMatchPredicate extends AbstractFunction1 implements Serializable
{
    public static final long serialVersionUID = 0L;
    private final PageTitleMatcher matcher;

    public IdMatchPredicate(PageTitleMatcher matcher)
    {
        this.matcher = matcher;
    }

    @Override
    public final Object apply(Object o)
    {
        return BoxesRunTime.boxToBoolean(apply((SectionEntry) o));
    }

    /**
     * The matcher's id is read at each call; it is final, so every call compares against the same
     * value.
     */
    public final boolean apply(SectionEntry entry)
    {
        return entry.id() == matcher.id;
    }
}
