/*
 * Callback run for each (menu item id, scale type) entry of the scale type map. It looks the id up
 * in the captured menu and, when the item is found, lets MenuItemVisibility show or hide it
 * against the view's scale type captured at construction.
 */
package app.video.view;

import android.view.Menu;
import android.view.MenuItem;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import scala.Option$;
import scala.Tuple2;
import scala.MatchError;

public final class MenuItemUpdater extends AbstractFunction1 implements Serializable {

    public void applyVisibility(Tuple2<Object, Scalable.ScaleType> sz) {
        if (sz == null) {
            // A null entry fails as an unmatched pattern.
            throw new MatchError(sz);
        }
        int id = sz._1$mcI$sp();
        Scalable.ScaleType type = sz._2();
        MenuItem maybeItem = menu.findItem(id);
        // findItem gives null for an absent id, which Option.apply turns into None, so no
        // visibility is set.
        Option$.MODULE$.apply(maybeItem).foreach(new MenuItemVisibility(this, type));
        BoxedUnit unit = BoxedUnit.UNIT;
    }

    @Override
    public final Object apply(Object obj) {
        applyVisibility((Tuple2) obj);
        return BoxedUnit.UNIT;
    }

    public VideoGestureView getView() {
        return view;
    }

    public MenuItemUpdater(VideoGestureView view, Scalable.ScaleType scaleType, Menu menu) {
        this.view = view;
        this.scaleType = scaleType;
        this.menu = menu;
    }

    private final VideoGestureView view;
    public final Scalable.ScaleType scaleType;
    private final Menu menu;
}
