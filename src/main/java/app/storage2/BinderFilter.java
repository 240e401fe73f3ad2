package app.storage2;

import java.io.Serializable;

import y4.g0_2;

import app.storage3.DirProp;
import app.storage3.StorageEntry;

/**
 * Keeps only entries whose listed directories include the target.
 */
public final class BinderFilter extends p5.l_2 implements Serializable {
    public final DirProp target;

    /**
     * Uses null-aware equality, so a null target matches only null entries.
     */
    public final boolean containsTarget(StorageEntry entry) {
        return entry.listEntries().exists((g0_2<DirProp, Object>) (g0_2) new EqualityPredicate(this));
    }

    @Override
    public final Object apply_2(Object value) {
        return p5.x_2.a(containsTarget((StorageEntry) value));
    }

    public BinderFilter(CopyServiceConnection owner, DirProp target) {
        super();
        this.target = target;
    }
}
