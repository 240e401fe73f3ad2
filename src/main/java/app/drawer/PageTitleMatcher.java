/*
 * Partial function over drawer elements, used with collectFirst in EntryPagerAdapter.getPageTitle.
 * It is defined for an element whose navigable entry carries the stored id and yields that
 * element's title. isDefinedAt and applyOrElse each run the same id test, so collectFirst stops at
 * the first element holding the id.
 */
package app.drawer;

import java.io.Serializable;

import jp.co.ixnerex.toaster.navigation.drawer.DrawerListElement;

import scala.runtime.AbstractPartialFunction;

import scala.Function1;

/**
 * Yields the title of the drawer element that holds the entry with the given id.
 */
public final class PageTitleMatcher
    extends AbstractPartialFunction<DrawerListElement, String>
    implements Serializable
{
    public static final long serialVersionUID = 0L;
    public final int id;

    public PageTitleMatcher(EntryPagerAdapter pager, int id) {
        this.id = id;
    }

    @Override
    public final <A1 extends DrawerListElement, B1> B1 applyOrElse(A1 el, Function1<A1, B1> f) {
        if (el.getNavigableItems().exists(new IdMatchPredicate(this))) {
            // The cast to B1 is unchecked; it holds for collectFirst, which expects a String
            // title.
            return (B1) el.getTitle();
        }
        else {
            // An element without a matching entry goes to the caller's fallback, as the
            // partial-function contract requires.
            return f.apply(el);
        }
    }

    @Override
    public final boolean isDefinedAt(DrawerListElement el) {
        return el.getNavigableItems().exists(new IdDefinedPredicate(this));
    }
}
