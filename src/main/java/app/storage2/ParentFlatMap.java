/*
 * flatMap step over scanned entries: for each listed directory that passes HasMatchingFile, it
 * emits the entry itself. An entry therefore appears once per matching directory, and not at all
 * when none match.
 */
package app.storage2;

import scala.collection.immutable.Set;

import java.io.Serializable;

import scala.collection.Seq$;
import scala.collection.Seq;

import app.storage3.StorageEntry;

public final class ParentFlatMap
        extends scala.runtime.AbstractFunction1<StorageEntry, Seq<StorageEntry>>
        implements Serializable {
    public final Set names;

    @Override
    public final Seq<StorageEntry> apply(StorageEntry entry) {
        return (Seq<StorageEntry>) entry.listEntries().withFilter(new HasMatchingFile(this))
                .map(new ConstantFunction(this, entry), Seq$.MODULE$.canBuildFrom());
    }

    public ParentFlatMap(Set baseNames) {
        this.names = baseNames;
    }
}
