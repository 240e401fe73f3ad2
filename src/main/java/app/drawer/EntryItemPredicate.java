/*
 * Reference-equality test against the entry an EntryItemMatcher holds, run through exists over an
 * element's Option of entry; an empty Option never matches.
 */
package app.drawer;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EntryItemPredicate extends AbstractFunction1<Object, Object> implements Serializable
{
    private final EntryItemMatcher matcher;

    public EntryItemPredicate(EntryItemMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public final Object apply(Object o) {
        return BoxesRunTime.boxToBoolean(matches(o));
    }

    public final boolean matches(Object item) {
        // Uses ==, so an equal but distinct entry object does not match.
        return matcher.entry == item;
    }
}
