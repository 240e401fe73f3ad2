/*
 * The contract for a fragment that hosts a WebView: logging, view state, navigation, reload, menu
 * handling and visibility, with FragmentActions supplying the shared bodies. MenuItemEnabler keeps
 * a menu item's enabled state and icon alpha in step with a boolean check that it evaluates each
 * time it is applied.
 */
package app.webview3;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import app.logging.TaggedLogger;

import host.ViewHostBase;

import java.io.Serializable;

import scala.Function0;
import scala.Option$;
import scala.Some;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public interface FragmentHost extends ViewHostBase {
    public final class MenuItemEnabler extends AbstractFunction1<MenuItem, Object> implements Serializable {
        /**
         * Evaluated on every application rather than once, so a reused enabler reflects the
         * current value.
         */
        public final Function0<Object> enabled;

        public MenuItemEnabler(FragmentHost host, Function0<Object> enabled) {
            this.enabled = enabled;
        }

        @Override
        public final Object apply(MenuItem item) {
            applyState(item);
            return BoxedUnit.UNIT;
        }

        public final void applyState(MenuItem item) {
            item.setEnabled(enabled.apply$mcZ$sp());
            // The icon is updated after the enabled flag is set; an item with no icon is skipped.
            Option$.MODULE$.apply(item.getIcon()).foreach(new MenuIconAlphaAction(this));
        }

        public static final class MenuIconAlphaAction extends AbstractFunction1<Drawable, Object> implements Serializable {
            private final MenuItemEnabler enabler;

            public MenuIconAlphaAction(MenuItemEnabler enabler) {
                if (enabler == null) {
                    throw null;
                }
                this.enabler = enabler;
            }

            @Override
            public final Object apply(Drawable icon) {
                applyAlpha(icon);
                return BoxedUnit.UNIT;
            }

            public final void applyAlpha(Drawable icon) {
                // Full alpha is 255 when enabled and 80 of 255 otherwise. The check is queried
                // again here rather than reusing the value already set on the item.
                icon.setAlpha(enabler.enabled.apply$mcZ$sp() ? 255 : 80);
            }
        }
    }

    TaggedLogger getLogger();

    void setViewState(Some<?> viewState);

    void prepareView();

    boolean goBack();

    boolean goForward();

    void reload();

    void prepareMenu(Menu menu);

    boolean onMenuItemSelected(MenuItem menu);

    void setVisibleToUser(boolean isVisibleToUser);
}
