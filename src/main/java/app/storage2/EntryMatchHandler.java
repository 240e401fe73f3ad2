/*
 * Second stage of the folder scan. For a directory that holds at least one non-directory entry, it
 * looks for the directory's first subdirectory that is not hidden and hands that subdirectory,
 * with the entry, to ReportEntryHandler.
 */
package app.storage2;

import java.io.Serializable;

import app.storage3.DirProp;
import app.storage3.StorageEntry;

public final class EntryMatchHandler extends scala.runtime.AbstractFunction1
        implements Serializable {

    public final StorageEntry directory;

    private final EntryScanner owner;
    public EntryScanner getOwner() {
        return owner;
    }

    public EntryMatchHandler(EntryScanner dot, StorageEntry dir) {
        owner = dot;
        directory = dir;
    }

    @Override
    public final Object apply(Object entry){
        processChild((DirProp) entry);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void processChild(DirProp child){
        // find stops at the first match, so at most one subdirectory is reported per call; when
        // there is none, nothing happens.
        directory.listEntries()
                .find(new ExtraFilter(this))
                .foreach(new ReportEntryHandler(this, child));
    }
}
