/*
 * Function that ignores its DirProp argument and always returns the StorageEntry it was built
 * with. ParentFlatMap uses it to emit its current entry once per matching directory.
 */
package app.storage2;

import java.io.Serializable;

import app.storage3.DirProp;
import app.storage3.StorageEntry;

public final class ConstantFunction extends scala.runtime.AbstractFunction1<DirProp, StorageEntry>
        implements Serializable {
    private final StorageEntry value;

    @Override
    public final StorageEntry apply(DirProp entry) {
        return value;
    }

    public ConstantFunction(ParentFlatMap parentFlatMap, StorageEntry value) {
        super();
        this.value = value;
    }
}
