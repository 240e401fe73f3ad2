/*
 * Predicate for Option.exists that tells whether a view's state observable accepts the captured
 * menu item's id.
 */
package app.video.view;

import android.view.MenuItem;

import java.io.Serializable;

import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

import scala.Option;

public final class MenuItemMatcher extends AbstractFunction1 implements Serializable {

    public boolean matchesItem(VideoGestureView view) {
        int id = menuItem.getItemId();

        // lift() makes the partial function return an Option: it runs the function on the id when
        // the function is defined there, and gives None otherwise.
        return ((Option) view.getStateObservable().lift().apply(BoxesRunTime.boxToInteger(id))).isDefined();
    }

    @Override
    public final Object apply(Object obj) {
        return BoxesRunTime.boxToBoolean(matchesItem((VideoGestureView) obj));
    }

    public MenuItemMatcher(VideoGestureView.OptionsMenuHost host, MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    private final MenuItem menuItem;
}
