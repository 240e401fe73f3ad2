package app.storage2;

import java.io.File;
import java.io.Serializable;

/**
 * Keeps only files that exist on disk.
 */
public final class ExistsFilter extends p5.l_2
        implements Serializable {
    public final boolean isExisting(File entry) {
        return entry.exists();
    }

    @Override
    public final Object apply_2(Object value) {
        return p5.x_2.a(isExisting((File) value));
    }
}
