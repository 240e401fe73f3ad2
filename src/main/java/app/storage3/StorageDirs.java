/*
 * Static helpers behind StorageLocator that derive directories from the host's optional root
 * string.
 */
package app.storage3;

import android.os.Environment;

import scala.collection.immutable.StringOps;

import java.io.File;

import scala.Option$;
import scala.Option;
import scala.Predef$;

public abstract class StorageDirs {
    public static void prepare(StorageHost host) {
    }

    /**
     * Builds a pair from the root and the given directory and keeps it only when the pair's second
     * string ends with its first. It then cuts that ending off to produce a File. No roots, or no
     * match, gives an empty Option.
     */
    public static Option findDirs(
            final StorageHost host,
            File dir) {
        return host.getRoots()
            .map(new PathPairMapper(host, dir))
            .withFilter(new SuffixMatchFilter(host))
            .map(new PairToFileMapper(host));
    }

    public static Option findLocalRoots(
            final StorageHost host,
            final File dir) {
        return host.getRoots()
            .map(new ChildFileMapper(host, dir));
    }

    public static Option defaultRoots(StorageHost host) {
        // A null external storage directory gives an empty Option. If the mapped result is also
        // empty, DefaultRootSupplier provides the app data path instead.
        return (Option) Option$.MODULE$.apply(
            Environment.getExternalStorageDirectory())
            .withFilter(new AcceptAllFilter(host))
            .flatMap(new ExternalFilesRoot(host))
            .getOrElse(new DefaultRootSupplier(host));
    }

    /**
     * For example, package name com.example gives Android/data/com.example/files, which is a path
     * relative to a storage root.
     */
    public static final String appDataPath(StorageHost host) {
        return (new StringOps(
            Predef$.MODULE$.augmentString("Android/data/%s/files")))
            .format(
                Predef$.MODULE$.wrapRefArray(new Object[] {
                    host.context()
                        .getPackageName()
                }));
    }
}
