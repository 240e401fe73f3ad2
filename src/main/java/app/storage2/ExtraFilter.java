package app.storage2;

import java.io.Serializable;

import app.storage3.DirProp;

/**
 * Accepts directories that are not flagged hidden.
 */
public final class ExtraFilter extends p5.l_2 implements Serializable {

    public ExtraFilter(EntryMatchHandler emh) {}

    public final boolean accepts(DirProp entry){
        return entry.isDir() && !entry.isHiddenFlag();
    }

    @Override
    public final Object apply_2(Object entry){
        return p5.x_2.a(accepts((DirProp) entry));
    }
}
