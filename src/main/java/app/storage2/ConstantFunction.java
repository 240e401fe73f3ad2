package app.storage2;

import java.io.Serializable;

import app.storage3.DirProp;
import app.storage3.StorageEntry;

/**
 * Ignores its argument and always returns the stored entry.
 */
public final class ConstantFunction extends p5.l_2<DirProp, StorageEntry>
        implements Serializable {
    private final StorageEntry value;

    @Override
    public final StorageEntry apply_2(DirProp entry) {
        return value;
    }

    public ConstantFunction(ParentFlatMap parentFlatMap, StorageEntry value) {
        super();
        this.value = value;
    }
}
