/*
 * Contract for an activity with an options menu, plus two function objects that MenuSupport uses.
 * MenuKeyHandler is a partial function over menu item ids that calls one of the four action
 * callbacks, and HideMenuItem hides a menu item.
 */
package app.activity;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import app.resources.ResourceIds;

import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractPartialFunction;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import scala.Function1;

import java.io.Serializable;

public interface MenuHost {
    void onActionS();

    void onActionE();

    void onActionA();

    void onActionQ();

    boolean onCreateMenu(Menu menu);

    boolean onPrepareMenu(Menu menu);

    void attachTo(Context context);

    boolean handleMenuItem(MenuItem item);

    /**
     * isHandled and dispatchKey must test the same four ids, because isDefinedAt answers from the
     * first while applyOrElse acts on the second.
     */
    final class MenuKeyHandler extends AbstractPartialFunction implements Serializable {
        private final MenuHost host;

        public MenuKeyHandler(MenuHost host) {
            this.host = host;
        }

        @Override
        public final Object applyOrElse(Object itemId, Function1 defaults) {
            // The item id arrives boxed and is unboxed to an int before matching.
            return dispatchKey(BoxesRunTime.unboxToInt(itemId), defaults);
        }

        public final Object dispatchKey(int itemId, Function1 defaults) {
            if (itemId == ResourceIds.actionS) {
                host.onActionS();
                return BoxedUnit.UNIT;

            } else if (itemId == ResourceIds.actionE) {
                host.onActionE();
                return BoxedUnit.UNIT;

            } else if (itemId == ResourceIds.actionA) {
                host.onActionA();
                return BoxedUnit.UNIT;

            } else if (itemId == ResourceIds.actionQ) {
                host.onActionQ();
                return BoxedUnit.UNIT;

            } else {
                // An unmatched id is boxed again and passed to defaults, whose result is returned.
                // This lets lift in MenuSupport report the id as unhandled.
                return defaults.apply(BoxesRunTime.boxToInteger(itemId));
            }
        }

        public final boolean isHandled(int itemId) {
            return itemId == ResourceIds.actionS || itemId == ResourceIds.actionE
                    || itemId == ResourceIds.actionA || itemId == ResourceIds.actionQ;
        }

        @Override
        public final boolean isDefinedAt(Object itemId) {
            return isHandled(BoxesRunTime.unboxToInt(itemId));
        }
    }

    final class HideMenuItem extends AbstractFunction1<MenuItem, MenuItem> implements Serializable {
        public HideMenuItem(MenuHost host) {
            // This argument is not used
        }

        @Override
        public final MenuItem apply(MenuItem item) {
            // setVisible returns the same item, which becomes this function's result. The item
            // stays in the menu and is only hidden.
            return item.setVisible(false);
        }
    }
}
