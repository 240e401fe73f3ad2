package app.storage2;

import android.view.MenuItem;

import java.io.Serializable;

import y4.a1_2;

/**
 * The item is shown only if a page exists at this position; for example position 3 with two pages
 * hides it.
 */
public final class ItemVisibility extends p5.l_2 implements Serializable {
    private final int position;
    private final MenuItemVisitor visitor;

    public final void updateItem(MenuItem item) {
        // lift gives an empty result instead of throwing when position is out of range.
        a1_2 entry = (a1_2) this.visitor.pageMenu().pages.lift().apply_2(p5.x_2.f(this.position));
        item.setVisible(entry.q());
        entry.foreach(new TitleSetter(this, item));
    }

    @Override
    public final Object apply_2(Object value) {
        updateItem((MenuItem) value);
        return p5.w_2.b;
    }

    public MenuItemVisitor visitor() {
        return visitor;
    }

    public ItemVisibility(MenuItemVisitor visitor, int position) {
        this.visitor = visitor;
        this.position = position;
    }
}
