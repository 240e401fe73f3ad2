/*
 * Predicate that keeps only files present on disk. ServiceBindings.bindFiles uses it to drop
 * missing paths before taking their parent folders.
 */
package app.storage2;

import java.io.File;
import java.io.Serializable;

public final class ExistsFilter extends scala.runtime.AbstractFunction1
        implements Serializable {
    public final boolean isExisting(File entry) {
        return entry.exists();
    }

    @Override
    public final Object apply(Object value) {
        return scala.runtime.BoxesRunTime.boxToBoolean(isExisting((File) value));
    }
}
