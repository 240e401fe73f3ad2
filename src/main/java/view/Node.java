/*
 * A view element that passes every update on to its children by marking them dirty. Its children
 * are the first nodeCount entries of the inherited nodes array.
 */
package view;

import java.util.HashSet;

import measure.MeasurePass.Scratch;
import measure.MeasurePass.Target;

public class Node extends Element {
    private int leftPadding = 0;
    private int topPadding = 0;
    private int rightPadding = 0;
    private int bottomPadding = 0;
    private int width = 0;
    private int height = 0;
    private int marginLeft = 0;
    private int marginTop = 0;
    private boolean enabled = false;
    private int flagU = 0;
    private int flagV = 0;
    protected Scratch scratchBuffer = new Scratch();
    Target pendingTarget = null;

    @Override // view.Element
    public void onUpdate(Event event) {
        applyToChildren();
    }

    public void applyToChildren() {
        // Null slots within the range are skipped, and entries at nodeCount or beyond are not
        // touched.
        for (int i = 0; i < this.nodeCount; i++) {
            Component component = this.nodes[i];
            if (component != null) {
                component.setDirty(true);
            }
        }
    }

    public boolean containsAnyChild(HashSet<Component> set) {
        for (int i = 0; i < this.nodeCount; i++) {
            // Membership uses the set's hashing, so children are matched by equals rather than by
            // identity.
            if (set.contains(this.nodes[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
