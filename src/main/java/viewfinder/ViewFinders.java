package viewfinder;

import android.view.View;

/**
 * Typed view lookups under a root view: `of(root).find(id, tag)`.
 */
public final class ViewFinders {
    public static ViewFinders MODULE$ = null;

    static {
        new ViewFinders();
    }

    private ViewFinders() {
        MODULE$ = this;
    }

    public ViewFinder of(View root) {
        // Each call makes a new finder. It keeps only the root, and each find searches again.
        return new ViewFinder(root);
    }
}
