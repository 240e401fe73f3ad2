/*
 * True for a root whose label equals the name, with null matching null, and whose directory is
 * present, so a saved label for an absent storage does not match.
 */
package app.storage3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NameMatcher extends AbstractFunction1 implements Serializable {
    private final String name;

    public NameMatcher(IndexFinder parent, String name) {
        this.name = name;
    }

    public final boolean matches(StorageRoot root) {
        String label = root.getLabel();
        return (label == null ? name == null : label.equals(name)) && root.getRootDir().isDefined();
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(matches((StorageRoot) v1));
    }
}
