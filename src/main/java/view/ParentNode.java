/*
 * A component holding an ordered list of child components. It moves children between parents,
 * releases a child when it is removed, and passes visitors through the tree depth-first, this node
 * before its children.
 */
package view;

import java.util.ArrayList;

import traversal.Visitor;

public class ParentNode extends Component {
    public ArrayList<Component> children = new ArrayList<>();

    public void addChild(Component component) {
        // The old parent lets go of the child before it is appended; the child is not released.
        // detach from the previous parent before adopting
        if (component.getParent() != null) {
            ((ParentNode) component.getParent()).children.remove(component);
        }
        this.children.add(component);
        component.setParent(this);
    }

    public ArrayList<Component> getChildren() {
        return this.children;
    }

    public void refreshAll() {
        // Recurses only into children that are themselves parent nodes; the size is read once,
        // before the loop.
        ArrayList<Component> arrayList = this.children;
        if (arrayList == null) {
            return;
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Component component = this.children.get(i);
            if (component instanceof ParentNode) {
                ((ParentNode) component).refreshAll();
            }
        }
    }

    public void removeChild(Component component) {
        this.children.remove(component);
        // Unlike clearChildren, this also releases the removed child.
        component.release();
    }

    public void clearChildren() {
        this.children.clear();
    }

    @Override // view.Component
    public void release() {
        // Children are dropped from the list but are not released themselves.
        this.children.clear();
        super.release();
    }

    @Override // view.Component
    public void visit(Visitor visitor) {
        super.visit(visitor);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            // For example, a root with children A and B, where A has a child C, is visited in the
            // order root, A, C, B.
            this.children.get(i).visit(visitor);
        }
    }
}
