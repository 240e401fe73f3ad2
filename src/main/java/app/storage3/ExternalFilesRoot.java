/*
 * Yields None when the external files directory is unavailable; otherwise yields Some of that
 * directory's path relative to the given root, which is itself None when the directory lies
 * outside the root. Example: root /a and directory /a/b/c give Some(Some("b/c")).
 */
package app.storage3;

import java.io.File;
import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Option;
import scala.Option$;

public final class ExternalFilesRoot extends AbstractFunction1<File, Option<Option<String>>> implements Serializable {
    private final StorageHost host;

    public ExternalFilesRoot(StorageHost host) {
        this.host = host;
    }

    @Override
    public final Option<Option<String>> apply(File path) {
        return Option$.MODULE$.apply(host.context().getExternalFilesDir(null)).map(new RelativePathMapper(this, path));
    }
}
