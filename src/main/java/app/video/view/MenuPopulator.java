package app.video.view;

import android.view.Menu;

import java.io.Serializable;

import runtime.Function;
import runtime.Unit;

public final class MenuPopulator extends Function implements Serializable {

    public void populate(VideoGestureView view) {
        // Only runs when the host's player resolves to a VideoGestureView.
        view.populateMenu(menu);
    }

    @Override
    public final Object apply(Object obj) {
        populate((VideoGestureView) obj);
        return Unit.VALUE;
    }

    public MenuPopulator(VideoGestureView.OptionsMenuHost host, Menu menu) {
        this.menu = menu;
    }

    private final Menu menu;
}
