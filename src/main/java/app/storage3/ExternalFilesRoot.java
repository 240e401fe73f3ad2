package app.storage3;

import java.io.File;
import java.io.Serializable;

import p5.l_2;

import y4.a1_2;
import y4.b1_2;

/**
 * Relative path of a file under the app's external files directory; empty when that directory is
 * unavailable.
 */
public final class ExternalFilesRoot extends l_2<File, a1_2<a1_2<String>>> implements Serializable {
    private final StorageHost host;

    public ExternalFilesRoot(StorageHost host) {
        this.host = host;
    }

    @Override
    public final a1_2<a1_2<String>> apply_2(File path) {
        return b1_2.MODULE$.a(host.context().getExternalFilesDir(null)).r(new RelativePathMapper(this, path));
    }
}
