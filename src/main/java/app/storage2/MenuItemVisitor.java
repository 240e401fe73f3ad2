/*
 * Visits the (menu item id, position) pairs built by PageMenu.populateMenu and finds each item in
 * the menu. When the item is present, ItemVisibility shows or hides it and sets its title; the
 * resources are kept for TitleSetter.
 */
package app.storage2;

import android.content.res.Resources;
import android.view.Menu;

import java.io.Serializable;

import scala.Option$;
import scala.Tuple2;
import scala.MatchError;

public final class MenuItemVisitor extends scala.runtime.AbstractFunction1 implements Serializable {
    private final Menu menu;
    public final Resources resources;
    private final PageMenu pageMenu;

    public final void handleItem(Tuple2<Object, Object> pair) {
        // A null pair is rejected as an unmatched case with MatchError, although populateMenu
        // filters nulls out beforehand.
        if (pair == null) {
            throw new MatchError(pair);
        }
        int itemId = pair._1$mcI$sp();
        int position = pair._2$mcI$sp();

        // findItem returns null when no item has this id. Option.apply then gives None, and the
        // pair is skipped.
        Option$.MODULE$.apply(menu.findItem(itemId)).foreach(new ItemVisibility(this, position));
    }

    @Override
    public final Object apply(Object value) {
        handleItem((Tuple2) value);
        return scala.runtime.BoxedUnit.UNIT;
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
