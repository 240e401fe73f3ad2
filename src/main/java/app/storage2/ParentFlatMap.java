package app.storage2;

import c5.t0_2;

import java.io.Serializable;

import z4.h3_2;
import z4.j3_2;

import app.storage3.StorageEntry;

/**
 * Yields the entry once for each hidden-flag directory whose path is in names.
 */
public final class ParentFlatMap
        extends p5.l_2<StorageEntry, j3_2<StorageEntry>>
        implements Serializable {
    public final t0_2 names;

    @Override
    public final j3_2<StorageEntry> apply_2(StorageEntry entry) {
        // An entry with two matching directories appears twice in the result.
        return entry.listEntries().withFilter(new HasMatchingFile(this))
                .map(new ConstantFunction(this, entry), h3_2.MODULE$.g());
    }

    public ParentFlatMap(t0_2 baseNames) {
        this.names = baseNames;
    }
}
