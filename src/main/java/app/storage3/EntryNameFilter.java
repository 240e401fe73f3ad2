/*
 * Decides whether a listed storage path should still be added. The test holds when no root already
 * in the buffer carries that exact label.
 */
package app.storage3;

import scala.collection.mutable.Buffer;

import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

import java.io.Serializable;

public final class EntryNameFilter
        extends
            AbstractFunction1
        implements
            Serializable {
    private final Buffer names;

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(this.hasMatch((String) v1));
    }

    public final boolean hasMatch(String name) {
        // forall over an empty buffer is true, so with no scanned dirs every name passes. The
        // comparison is exact string equality, so "/a/" and "/a" count as different.
        return this.names.forall(new NameEqualsFilter(this, name));
    }

    public EntryNameFilter(StorageLocator locator, Buffer names) {
        this.names = names;
    }
}
