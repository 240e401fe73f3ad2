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
        // This is a string-prefix check, so a sibling such as "root2" also passes for root "root".
        if (path.startsWith(root.getAbsolutePath())) {
            String relativePath = root.toURI().relativize(localFile.toURI()).getPath();
            // An empty relative path, when the file is the root itself, makes last throw.
            boolean endsWithSlash = BoxesRunTime.unboxToChar(new StringOps(Predef$.MODULE$.augmentString(relativePath)).last()) == '/';
            // Drops the trailing slash that URI relativize adds for directories.
            return new Some(endsWithSlash ? new StringOps(Predef$.MODULE$.augmentString(relativePath)).dropRight(1) : relativePath);
        } else {
            return (Option) None$.MODULE$;
        }
    }
}
