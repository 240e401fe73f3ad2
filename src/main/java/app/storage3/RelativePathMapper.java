package app.storage3;

import java.io.File;
import java.io.Serializable;

import scala.collection.immutable.StringOps;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Option;
import scala.Predef$;
import scala.None$;
import scala.Some;

/**
 * Root used as the base for computing relative paths.
 */
public final class RelativePathMapper extends AbstractFunction1<File, Option<String>> implements Serializable {
    private final File root;

    public RelativePathMapper(ExternalFilesRoot parent, File root) {
        this.root = root;
    }

    // Path of the given file relative to the root, when the file lies below the root.
    @Override
    public final Option<String> apply(File localFile) {
        String path = localFile.getAbsolutePath();
        String rootPath = root.getAbsolutePath();
        // Matches the root itself or a path below it at a separator boundary, so a sibling such as "root2" does not pass.
        if (path.equals(rootPath) || path.startsWith(rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator)) {
            String relativePath = root.toURI().relativize(localFile.toURI()).getPath();
            // An empty relative path, when the file is the root itself, has no last character to inspect.
            boolean endsWithSlash = !relativePath.isEmpty() && BoxesRunTime.unboxToChar(new StringOps(Predef$.MODULE$.augmentString(relativePath)).last()) == '/';
            // Drops the trailing slash that URI relativize adds for directories.
            return new Some(endsWithSlash ? new StringOps(Predef$.MODULE$.augmentString(relativePath)).dropRight(1) : relativePath);
        } else {
            return (Option) None$.MODULE$;
        }
    }
}
