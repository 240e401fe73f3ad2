/*
 * Predicate over storage roots that holds when a root's label differs from the target name.
 * EntryNameFilter uses it inside a forall to find names that are not yet present.
 */
package app.storage3;

import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

import java.io.Serializable;

public final class NameEqualsFilter
        extends
            AbstractFunction1
        implements
            Serializable {
    private final String targetName;

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(this.nameMatches((StorageRoot) v1));
    }

    public final boolean nameMatches(StorageRoot root) {
        String value = root.getLabel();
        String target = this.targetName;
        // The test handles null: a null label differs from any non-null target but matches a null
        // target. For example, label "/a" with target "/b" gives true.
        return value == null
            ? target != null
            : !value.equals(target);
    }

    public NameEqualsFilter(EntryNameFilter filter, String targetName) {
        this.targetName = targetName;
    }
}
