package app.storage2;

import java.io.Serializable;

import app.storage3.StorageEntry;

import z4.j3_2;

/**
 * Runs for each scanned folder and passes along the full folder list, whose size later picks the
 * folder label.
 */
public final class EntryScanner extends p5.l_2
        implements Serializable {
    public final j3_2 entries;

    private final FileTransporter owner;
    public FileTransporter getOwner() {
        return owner;
    }

    public EntryScanner(FileTransporter dot, j3_2 gs) {
        owner = dot;
        entries = gs;
    }

    @Override
    public final Object apply_2(Object directory){
        handleDirectory((StorageEntry) directory);
        return p5.w_2.b;
    }

    /**
     * Only the first non-directory entry is used; a folder with no such entry is skipped.
     */
    public final void handleDirectory(final StorageEntry directory){
        directory.listEntries()
                .find(new NotFlaggedFilter(this))
                .foreach(new EntryMatchHandler(this, directory));
    }
}
