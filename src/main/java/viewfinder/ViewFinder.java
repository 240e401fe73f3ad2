package viewfinder;

import android.view.View;

import scala.Option;
import scala.reflect.ClassTag;

/**
 * Finds a view by id under its root; empty when no view has the id or it is not of the tag's class.
 */
public final class ViewFinder {
    private final View root;

    public ViewFinder(View root) {
        this.root = root;
    }

    public <A> Option<A> find(int id, ClassTag<A> tag) {
        // unapply gives None both for null (no view has the id) and for a view that is not an
        // instance of the tag's runtime class.
        return tag.unapply(root.findViewById(id));
    }
}
