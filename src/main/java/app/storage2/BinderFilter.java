/*
 * Predicate over storage entries that picks the entry whose listed directories include one given
 * DirProp. It hands each comparison to EqualityPredicate, which reads target back from this
 * object.
 */
package app.storage2;

import java.io.Serializable;

import scala.Function1;

import app.storage3.DirProp;
import app.storage3.StorageEntry;

public final class BinderFilter extends scala.runtime.AbstractFunction1 implements Serializable {
    public final DirProp target;

    /**
     * Returns true as soon as one listed directory equals target. An entry with no listed
     * directories gives false.
     */
    public final boolean containsTarget(StorageEntry entry) {
        return entry.listEntries().exists((Function1<DirProp, Object>) (Function1) new EqualityPredicate(this));
    }

    @Override
    public final Object apply(Object value) {
        return scala.runtime.BoxesRunTime.boxToBoolean(containsTarget((StorageEntry) value));
    }

    public BinderFilter(CopyServiceConnection owner, DirProp target) {
        super();
        this.target = target;
    }
}
