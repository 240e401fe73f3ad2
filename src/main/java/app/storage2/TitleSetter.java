/*
 * Sets a menu item's title from a page's alias, formatted by PageMenu.formatLabel with the
 * resources held by the owning MenuItemVisitor. It returns the item that setTitle gives back.
 */
package app.storage2;

import android.view.MenuItem;

import java.io.Serializable;

import app.storage3.DirProp;

public final class TitleSetter extends scala.runtime.AbstractFunction1<DirProp, MenuItem> implements Serializable {
    private final MenuItem item;
    private final ItemVisibility itemVisibility;

    @Override
    public final MenuItem apply(DirProp entry) {
        return
                this.item.setTitle(itemVisibility.visitor().pageMenu().formatLabel(
                        entry.getAlias(), itemVisibility.visitor().resources));
    }

    public TitleSetter(ItemVisibility itemVisibility, MenuItem item) {
        this.itemVisibility = itemVisibility;
        this.item = item;
    }
}
