/*
 * Option.foreach callback that asks the view to add its entries to the captured menu; the host
 * passed to the constructor is not kept.
 */
package app.video.view;

import android.view.Menu;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class MenuPopulator extends AbstractFunction1 implements Serializable {

    public void populate(VideoGestureView view) {
        view.populateMenu(menu);
    }

    @Override
    public final Object apply(Object obj) {
        populate((VideoGestureView) obj);
        return BoxedUnit.UNIT;
    }

    public MenuPopulator(VideoGestureView.OptionsMenuHost host, Menu menu) {
        this.menu = menu;
    }

    private final Menu menu;
}
