package app.drawer;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

public final class EntryItemPredicate extends l_2<Object, Object> implements Serializable
{
    private final EntryItemMatcher matcher;

    public EntryItemPredicate(EntryItemMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public final Object apply_2(Object o) {
        return x_2.a(apply(o));
    }

    public final boolean apply(Object item) {
        // Reference comparison; the entry must be the same instance the drawer element holds.
        return matcher.entry == item;
    }
}
