/*
 * Turns each root name into a File under one fixed parent directory. StorageDirs.findLocalRoots
 * maps a host's optional root string through it.
 */
package app.storage3;

import java.io.File;
import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class ChildFileMapper
        extends
            AbstractFunction1<String, File>
        implements
            Serializable {
    @Override
    public final File apply(String name) {
        return new File(this.parent, name);
    }

    private final File parent;

    public ChildFileMapper(StorageHost host, File parent) {
        this.parent = parent;
    }
}
