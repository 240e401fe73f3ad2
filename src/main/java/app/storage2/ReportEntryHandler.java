/*
 * Final stage of the folder scan, for a directory not handled before. It records the directory's
 * path, moves files from the found subdirectory into the location of the entry found by
 * EntryScanner, and passes the count to notify.
 */
package app.storage2;

import java.io.Serializable;

import app.resources.ResIds;
import app.storage3.DirProp;

import scala.collection.Seq$;

public final class ReportEntryHandler extends scala.runtime.AbstractFunction1
        implements Serializable {

    private final EntryMatchHandler owner;

    private final DirProp entry;

    public ReportEntryHandler(EntryMatchHandler dot, DirProp jp) {
        owner = dot;
        entry = jp;
    }

    @Override
    public final Object apply(Object e){
        report((DirProp) e);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void report(DirProp v){
        final String folder = owner.directory.getPath();
        ContentFolders folders = ContentFolders.MODULE$;

        // The path list in ContentFolders is process-wide, so a directory is handled at most once
        // while its path stays there, even when the scan lists it twice.
        if (!folders.getPathStream().contains(folder)){
            folders.setPathStream(
                    (scala.collection.Seq<String>) ((scala.collection.SeqLike) folders.getPathStream())
                            .$plus$colon(folder, Seq$.MODULE$.canBuildFrom()));

            // With more than one parent folder in the scan, the directory's own name is shown;
            // with exactly one, the default folder name string is used.
            String folderName = 1 < owner.getOwner().entries.size() ?
                    owner.directory.getName() :
                    owner.getOwner().getOwner().context.getString(ResIds.defaultFolderName);

            owner.getOwner().getOwner().notify(
                    folderName, owner.getOwner().getOwner().moveContents(v, entry));
        }
    }
}
