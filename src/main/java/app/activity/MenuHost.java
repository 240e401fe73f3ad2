package app.activity;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import app.resources.ResourceIds;

import p5.l_2;
import p5.r_2;
import p5.w_2;
import p5.x_2;

import y4.g0_2;

import java.io.Serializable;

/**
 * Activity-side menu contract. The four onAction callbacks match the four resource ids handled by
 * MenuKeyHandler.
 */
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
     * Partial function over menu item ids; isHandled must list the same ids as dispatchKey so that
     * lift gives the right result.
     */
    final class MenuKeyHandler extends r_2 implements Serializable {
        private final MenuHost host;

        public MenuKeyHandler(MenuHost host) {
            this.host = host;
        }

        @Override
        public final Object applyOrElse(Object itemId, g0_2 defaults) {
            return dispatchKey(x_2.y(itemId), defaults);
        }

        public final Object dispatchKey(int itemId, g0_2 defaults) {
            if (itemId == ResourceIds.actionS) {
                host.onActionS();
                return w_2.b;

            } else if (itemId == ResourceIds.actionE) {
                host.onActionE();
                return w_2.b;

            } else if (itemId == ResourceIds.actionA) {
                host.onActionA();
                return w_2.b;

            } else if (itemId == ResourceIds.actionQ) {
                host.onActionQ();
                return w_2.b;

            } else {
                // An unmatched id is passed to the default boxed, unchanged.
                return defaults.apply_2(x_2.f(itemId));
            }
        }

        public final boolean isHandled(int itemId) {
            return itemId == ResourceIds.actionS || itemId == ResourceIds.actionE
                    || itemId == ResourceIds.actionA || itemId == ResourceIds.actionQ;
        }

        @Override
        public final boolean isDefinedAt(Object itemId) {
            return isHandled(x_2.y(itemId));
        }
    }

    /**
     * Hides a menu item and returns it; the function ignores its host.
     */
    final class HideMenuItem extends l_2<MenuItem, MenuItem> implements Serializable {
        public HideMenuItem(MenuHost host) {
            // This argument is not used
        }

        @Override
        public final MenuItem apply_2(MenuItem item) {
            return item.setVisible(false);
        }
    }
}
