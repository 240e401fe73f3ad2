package app.storage2;

import java.io.Serializable;

import app.storage3.DirProp;

/**
 * Accepts entries that are not directories.
 */
public final class NotFlaggedFilter extends p5.l_2 implements Serializable {

    public NotFlaggedFilter(EntryScanner dot) {}

    public final boolean accepts(DirProp entry){
        return !entry.isDir();
    }

    @Override
    public final Object apply_2(Object entry){
        return p5.x_2.a(accepts((DirProp) entry));
    }
}
