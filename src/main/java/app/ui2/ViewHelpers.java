/*
 * Singleton of small view helpers: it maps a boolean to a visibility constant and converts between
 * a View and a ViewWrapper.
 */
package app.ui2;

import android.view.View;

public final class ViewHelpers {
    public static ViewHelpers MODULE$;

    static {
        new ViewHelpers();
    }

    private ViewHelpers() {
        MODULE$ = this;
    }

    public int toVisibility(boolean visible) {
        // False maps to GONE rather than INVISIBLE, so a hidden view also gives up its space in
        // the layout.
        return visible ? View.VISIBLE : View.GONE;
    }

    public ViewWrapper wrapView(View view) {
        return new ViewWrapper(view);
    }

    public View unwrap(ViewWrapper wrapper) {
        return wrapper.view();
    }

    public ViewWrapper toViewWrapper(View view) {
        return new ViewWrapper(view);
    }
}
