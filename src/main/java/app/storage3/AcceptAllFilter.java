package app.storage3;

import java.io.File;
import java.io.Serializable;

import p5.l_2;
import p5.x_2;

/**
 * Filter that accepts every file.
 */
public final class AcceptAllFilter extends l_2 implements Serializable {
    public AcceptAllFilter(StorageHost parent) {
    }

    public final boolean accept(File arg) {
        return true;
    }

    @Override
    public final Object apply_2(Object v1) {
        return x_2.a(accept((File) v1));
    }
}
