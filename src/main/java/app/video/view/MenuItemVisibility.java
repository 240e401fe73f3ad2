/*
 * Sets a menu item visible only when the view is ready and the item's scale type differs from the
 * current one held by the updater, so the entry for the type in use is hidden.
 */
package app.video.view;

import android.view.MenuItem;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class MenuItemVisibility extends AbstractFunction1<MenuItem, MenuItem> implements Serializable {

    @Override
    public final MenuItem apply(MenuItem item) {
        Scalable.ScaleType scaleType = this.scaleType;
        Scalable.ScaleType currentType = this.outer.scaleType;
        boolean stateKnown;
        // E.g. with current Fit, the fit item hides and the fill item shows; a null item type
        // shows whenever the current type is set.
        if (outer.getView().isReady() && (scaleType == null
                ? currentType != null
                : !scaleType.equals(currentType))) {
            stateKnown = true;
        } else {
            stateKnown = false;
        }
        return item.setVisible(stateKnown);
    }

    public MenuItemVisibility(MenuItemUpdater updater, Scalable.ScaleType scaleType) {
        this.outer = updater;
        this.scaleType = scaleType;
    }

    private final MenuItemUpdater outer;
    private final Scalable.ScaleType scaleType;
}
