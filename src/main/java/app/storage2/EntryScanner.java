/*
 * First stage of the folder scan, applied to each parent folder listed by FileTransporter.run. It
 * finds the folder's first entry that is not a directory and, if there is one, passes the folder
 * on to EntryMatchHandler.
 */
package app.storage2;

import java.io.Serializable;

import app.storage3.StorageEntry;

import scala.collection.Seq;

public final class EntryScanner extends scala.runtime.AbstractFunction1
        implements Serializable {
    /**
     * The whole list of parent folders from the scan; downstream only its size is read, to choose
     * the folder name shown to the user.
     */
    public final Seq entries;

    private final FileTransporter owner;
    public FileTransporter getOwner() {
        return owner;
    }

    public EntryScanner(FileTransporter dot, Seq gs) {
        owner = dot;
        entries = gs;
    }

    @Override
    public final Object apply(Object directory){
        handleDirectory((StorageEntry) directory);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void handleDirectory(final StorageEntry directory){
        directory.listEntries()
                .find(new NotFlaggedFilter(this))
                .foreach(new EntryMatchHandler(this, directory));
    }
}
