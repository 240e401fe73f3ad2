package widget;

import android.view.View;

/**
 * View visibility from a flag: shown is VISIBLE, hidden is GONE.
 */
public final class ViewVisibility {
    public static ViewVisibility MODULE$ = null;

    static {
        new ViewVisibility();
    }

    private ViewVisibility() {
        MODULE$ = this;
    }

    public int of(final boolean shown) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        return shown ? View.VISIBLE : View.GONE;
    }
}
