/*
 * Step of MenuItemVisitor for one menu item: it looks up the page at this item's position, hides
 * the item when there is no such page, and otherwise shows it and sets its title.
 */
package app.storage2;

import android.view.MenuItem;

import java.io.Serializable;

import scala.Option;

public final class ItemVisibility extends scala.runtime.AbstractFunction1 implements Serializable {
    private final int position;
    private final MenuItemVisitor visitor;

    public final void updateItem(MenuItem item) {
        // lift turns an out-of-range position into None instead of throwing. For example, position
        // 3 with two pages hides the item.
        Option entry = (Option) this.visitor.pageMenu().pages.lift().apply(scala.runtime.BoxesRunTime.boxToInteger(this.position));
        item.setVisible(entry.isDefined());
        entry.foreach(new TitleSetter(this, item));
    }

    @Override
    public final Object apply(Object value) {
        updateItem((MenuItem) value);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public MenuItemVisitor visitor() {
        return visitor;
    }

    public ItemVisibility(MenuItemVisitor visitor, int position) {
        this.visitor = visitor;
        this.position = position;
    }
}
