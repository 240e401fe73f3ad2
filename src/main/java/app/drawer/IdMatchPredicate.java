package app.drawer;

import java.io.Serializable;

import app.fragment.SectionEntry;

import p5.l_2;
import p5.x_2;

/**
 * True for an entry whose id equals the matcher's id; used when the title is taken.
 */
public final class IdMatchPredicate extends l_2 implements Serializable
{
    public static final long serialVersionUID = 0L;
    private final PageTitleMatcher matcher;

    public IdMatchPredicate(PageTitleMatcher matcher)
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
        // Compares ids, not identity, so equal ids in two elements both match.
        return entry.id() == matcher.id;
    }
}
