/*
 * Id test for PageTitleMatcher.isDefinedAt. It is true when an entry's id equals the matcher's id,
 * and it is applied through exists over an element's Option of entry, so an empty Option is never
 * defined.
 */
package app.drawer;

import java.io.Serializable;

import app.fragment.SectionEntry;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class IdDefinedPredicate extends AbstractFunction1 implements Serializable
{
    public static final long serialVersionUID = 0L;
    private final PageTitleMatcher matcher;

    public IdDefinedPredicate(PageTitleMatcher matcher)
    {
        this.matcher = matcher;
    }

    @Override
    public final Object apply(Object o)
    {
        return BoxesRunTime.boxToBoolean(apply((SectionEntry) o));
    }

    /**
     * Compares ints with ==, so only the id decides the match, not the entry object.
     */
    public final boolean apply(SectionEntry entry)
    {
        return entry.id() == matcher.id;
    }
}
