package app.storage3;

import mutable.Buffer;

import runtime.BoxingOps;
import runtime.Function;

import java.io.Serializable;

/**
 * True when no buffered storage root already carries this name, so duplicates of scanned
 * directories are dropped.
 */
public final class EntryNameFilter
        extends
            Function
        implements
            Serializable {
    private final Buffer names;

    @Override
    public final Object apply(Object v1) {
        return BoxingOps.boxBoolean(this.hasMatch((String) v1));
    }

    public final boolean hasMatch(String name) {
        return this.names.forall(new NameEqualsFilter(this, name));
    }

    public EntryNameFilter(StorageLocator locator, Buffer names) {
        this.names = names;
    }
}
