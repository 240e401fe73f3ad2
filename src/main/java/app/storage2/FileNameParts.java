package app.storage2;

import scala.collection.immutable.StringOps;

import java.io.File;

import scala.Predef$;
import scala.Tuple2;

/**
 * Splits a file's name into base name and extension, computed once on first use and then cached.
 * It also exposes the file and its parent folder through the FileStore accessors.
 */
public class FileNameParts extends FileStore {

    final private File file;

    // ------------------------------
    // Lazily computed name parts
    // ------------------------------

    private Tuple2<String, String> nameParts;
    /**
     * Volatile so that a thread seeing true also sees the nameParts written before it under the
     * lock; this lets the fast path in getNameParts read nameParts without locking.
     */
    private volatile boolean partsReady;

    private Tuple2<String, String> getNameParts(){
        if (partsReady)
            return nameParts;
        else
            return computeNameParts();
    }

    private Tuple2<String, String> computeNameParts(){
        synchronized(this) {
            // Checked again under the lock because another thread may have finished the split
            // between the unlocked check and entering synchronized.
            if (!partsReady) {
                final String baseName = file.getName();

                // The last dot decides the split, so 'archive.tar.gz' gives 'archive.tar' and
                // '.gz'. The dot stays with the extension, so base plus extension rebuilds the
                // name. With no dot, -1 keeps the whole name and leaves an empty extension.
                final int extensionPos = baseName.lastIndexOf('.');

                // If file starts with '.' then it's meant to be hidden, not an extension
                final Tuple2<String, String> parts =
                        extensionPos > 0 ?
                                new StringOps(Predef$.MODULE$.augmentString(baseName)).splitAt(extensionPos) :
                                new Tuple2<String, String>(baseName, "");

                nameParts = parts;
                // Set after nameParts so that the volatile write publishes the finished pair.
                partsReady = true;
            }
        }

        return nameParts;
    }

    @Override
    public String getBaseName(){
        return getNameParts()._1();
    }

    @Override
    public File getDirectory() {
        return file.getParentFile();
    }

    @Override
    public File getMainFile() {
        return file;
    }

    public String getExtension(){
        return getNameParts()._2();
    }

    public FileNameParts(File f) {file = f;}
}
