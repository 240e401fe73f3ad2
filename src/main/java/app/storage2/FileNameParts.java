package app.storage2;

import c5.x1_2;

import java.io.File;

import y4.g1_2;
import y4.i2_2;

/**
 * Splits the file name at its last dot and computes the parts once per instance.
 */
public class FileNameParts extends FileStore {

    final private File file;

    // ------------------------------
    // Lazily computed name parts
    // ------------------------------

    private i2_2<String, String> nameParts;
    /**
     * This is volatile so a reader that sees true also sees nameParts.
     */
    private volatile boolean partsReady;

    private i2_2<String, String> getNameParts(){
        if (partsReady)
            return nameParts;
        else
            return computeNameParts();
    }

    /**
     * The check is repeated inside the lock so that concurrent callers split the name only once.
     */
    private i2_2<String, String> computeNameParts(){
        synchronized(this) {
            if (!partsReady) {
                final String baseName = file.getName();

                // For "movie.tar.gz" this gives ("movie.tar", ".gz"); the extension keeps its
                // leading dot.
                final int extensionPos = baseName.lastIndexOf('.');

                // If file starts with '.' then it's meant to be hidden, not an extension
                final i2_2<String, String> parts =
                        extensionPos > 0 ?
                                new x1_2(g1_2.MODULE$.x(baseName)).splitAt(extensionPos) :
                                new i2_2<String, String>(baseName, "");

                nameParts = parts;
                partsReady = true;
            }
        }

        return nameParts;
    }

    @Override
    public String getBaseName(){
        return getNameParts().c();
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
        return getNameParts().e();
    }

    public FileNameParts(File f) {file = f;}
}
