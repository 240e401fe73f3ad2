package app.video.view;

import android.view.MenuItem;

import java.io.Serializable;

import runtime.BoxingOps;
import runtime.Function;

import core.Option;

public final class MenuItemMatcher extends Function implements Serializable {

    public boolean matchesItem(VideoGestureView view) {
        int id = menuItem.getItemId();

        // lift turns the partial function into an Option, so an id outside its domain gives None
        // instead of throwing.
        return ((Option) view.getStateObservable().lift().apply(BoxingOps.boxToInteger(id))).isDefined();
    }

    @Override
    public final Object apply(Object obj) {
        return BoxingOps.boxToBoolean(matchesItem((VideoGestureView) obj));
    }

    public MenuItemMatcher(VideoGestureView.OptionsMenuHost host, MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    private final MenuItem menuItem;
}
