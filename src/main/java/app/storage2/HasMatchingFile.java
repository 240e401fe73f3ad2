package app.storage2;

import java.io.Serializable;

import z4.i1_2;

import app.storage3.DirProp;

/**
 * Only hidden-flag directories can match; others are rejected without checking names.
 */
public final class HasMatchingFile extends p5.l_2 implements Serializable {
    private final ParentFlatMap parentFlatMap;

    public final boolean hasMatchingFile(DirProp fileEntry) {
        if (fileEntry.isHiddenFlag()) {
            i1_2 names = parentFlatMap.names;
            return names.exists(new NameEquals(this, fileEntry.getPath()));
        } else {
            return false;
        }
    }

    @Override
    public final Object apply_2(Object value) {
        return p5.x_2.a(hasMatchingFile((DirProp) value));
    }

    public HasMatchingFile(ParentFlatMap parentFlatMap) {
        super();
        this.parentFlatMap = parentFlatMap;
    }
}
