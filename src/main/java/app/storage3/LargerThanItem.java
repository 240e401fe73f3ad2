package app.storage3;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

/**
 * True when the captured item's scale is strictly above the argument's.
 */
public final class LargerThanItem extends l_2 implements Serializable {
    private final PageItem item;

    public LargerThanItem(PageItem item) {
        this.item = item;
    }

    public final boolean isLarger(PageItem arg) {
        return PageItems.MODULE$.isLargerScale(item, arg);
    }

    @Override
    public final Object apply_2(Object v1) {
        return x_2.a(isLarger((PageItem) v1));
    }
}
