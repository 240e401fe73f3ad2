package app.drawer;

import java.io.Serializable;

import app.fragment.SectionEntry;

import p5.l_2;
import p5.x_2;

/**
 * Same id test as IdMatchPredicate, used for the defined check.
 */
public final class IdDefinedPredicate extends l_2 implements Serializable
{
    public static final long serialVersionUID = 0L;
    private final PageTitleMatcher matcher;

    public IdDefinedPredicate(PageTitleMatcher matcher)
    {
        this.matcher = matcher;
    }

    @Override
    public final Object apply_2(Object o)
    {
        return x_2.a(apply((SectionEntry) o));
    }

    public final boolean apply(SectionEntry entry)
    {
        // Must stay the same as IdMatchPredicate, or defined and applied would disagree.
        return entry.id() == matcher.id;
    }
}
