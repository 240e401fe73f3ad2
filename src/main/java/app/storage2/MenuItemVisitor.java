package app.storage2;

import android.content.res.Resources;
import android.view.Menu;

import java.io.Serializable;

import y4.b1_2;
import y4.i2_2;
import y4.x0_2;

/**
 * For each (itemId, position) pair, looks up the menu item and sets its visibility and title from
 * the page at that position.
 */
public final class MenuItemVisitor extends p5.l_2 implements Serializable {
    private final Menu menu;
    public final Resources resources;
    private final PageMenu pageMenu;

    public final void handleItem(i2_2<Object, Object> pair) {
        // A null pair fails here, so callers must filter nulls out first, as populateMenu does.
        if (pair == null) {
            throw new x0_2(pair);
        }
        int itemId = pair.b();
        int position = pair.k();

        // A menu with no item of that id is skipped.
        b1_2.MODULE$.a(menu.findItem(itemId)).foreach(new ItemVisibility(this, position));
    }

    @Override
    public final Object apply_2(Object value) {
        handleItem((i2_2) value);
        return p5.w_2.b;
    }

    public PageMenu pageMenu() {
        return pageMenu;
    }

    public MenuItemVisitor(PageMenu pageMenu, Menu menu, Resources resources) {
        this.pageMenu = pageMenu;
        this.menu = menu;
        this.resources = resources;
    }
}
