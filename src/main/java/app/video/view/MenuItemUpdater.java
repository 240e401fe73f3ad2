package app.video.view;

import android.view.Menu;
import android.view.MenuItem;

import java.io.Serializable;

import runtime.Function;
import runtime.Unit;

import core.FeedOps;
import core.IndexMap;
import core.MatchError;

public final class MenuItemUpdater extends Function implements Serializable {

    /**
     * Each entry pairs a menu item id with the scale type that item selects.
     */
    public void applyVisibility(IndexMap<Object, Scalable.ScaleType> sz) {
        if (sz == null) {
            throw new MatchError(sz);
        }
        int id = sz.first();
        Scalable.ScaleType type = sz.item();
        MenuItem maybeItem = menu.findItem(id);
        // A menu without this id is skipped rather than failing.
        FeedOps.INSTANCE.optional(maybeItem).foreach(new MenuItemVisibility(this, type));
        Unit unit = Unit.VALUE;
    }

    @Override
    public final Object apply(Object obj) {
        applyVisibility((IndexMap) obj);
        return Unit.VALUE;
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
