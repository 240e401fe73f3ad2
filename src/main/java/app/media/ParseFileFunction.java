package app.media;

import b6.g_2;

import c6.d_2;

import p5.l_2;

import java.io.File;
import java.io.Serializable;

/**
 * Parses the given file with the parser handed in, so the parser's setup stays with the caller.
 */
public final class ParseFileFunction extends l_2<d_2<g_2>, g_2> implements Serializable {
    private final File file;

    @Override
    public final g_2 apply_2(d_2<g_2> xml) {
        return xml.h(file);
    }

    public ParseFileFunction(File file) {
        this.file = file;
    }
}
