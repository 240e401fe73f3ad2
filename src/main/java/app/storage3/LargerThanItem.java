/*
 * Predicate that is true when the captured item's scale is strictly greater than the argument's;
 * equal scales give false, so an earlier maximum is kept.
 */
package app.storage3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class LargerThanItem extends AbstractFunction1 implements Serializable {
    private final PageItem item;

    public LargerThanItem(PageItem item) {
        this.item = item;
    }

    public final boolean isLarger(PageItem arg) {
        return PageItems.MODULE$.isLargerScale(item, arg);
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(isLarger((PageItem) v1));
    }
}
