package app.storage2;

import java.io.File;
import java.io.Serializable;

import y4.g1_2;

/**
 * Counts how many of the given files moved into target.
 */
public final class FileCounter extends p5.l_2<File[], Object>
        implements Serializable {
    public final File target;

    private final FileTransporter owner;
    public FileTransporter getOwner() {
        return owner;
    }

    public FileCounter(FileTransporter dot, File jp) {
        owner = dot;
        target = jp;
    }

    public final int countMatches(File[] files){
        // Counting runs moveFiles for every file, so this has side effects and is not a pure
        // count.
        return g1_2.MODULE$.L(files).count(new FileCountPredicate(this));
    }

    @Override
    public final Object apply_2(File[] files){
        return p5.x_2.f(countMatches(files));
    }
}
