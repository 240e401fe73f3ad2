package app.storage3;

import java.io.File;
import java.io.Serializable;

import c5.x1_2;

import p5.l_2;
import p5.x_2;

import y4.a1_2;
import y4.g1_2;
import y4.y0_2;
import y4.z1_2;

/**
 * Root used as the base for computing relative paths.
 */
public final class RelativePathMapper extends l_2<File, a1_2<String>> implements Serializable {
    private final File root;

    public RelativePathMapper(ExternalFilesRoot parent, File root) {
        this.root = root;
    }

    // Path of the given file relative to the root, when the file lies below the root.
    @Override
    public final a1_2<String> apply_2(File localFile) {
        String path = localFile.getAbsolutePath();
        // This is a string-prefix check, so a sibling such as "root2" also passes for root "root".
        if (path.startsWith(root.getAbsolutePath())) {
            String relativePath = root.toURI().relativize(localFile.toURI()).getPath();
            // An empty relative path, when the file is the root itself, makes last throw.
            boolean endsWithSlash = x_2.v(new x1_2(g1_2.MODULE$.x(relativePath)).last()) == '/';
            // Drops the trailing slash that URI relativize adds for directories.
            return new z1_2(endsWithSlash ? new x1_2(g1_2.MODULE$.x(relativePath)).n(1) : relativePath);
        } else {
            return y0_2.MODULE$;
        }
    }
}
