/*
 * Builds the video-directory entries for a storage directory by mapping its root directory and its
 * data directory into DirProp values. It also holds shared defaults that the storage directory
 * classes call into.
 */
package app.storage3;

import scala.Option$;
import scala.Option;

import scala.collection.Iterable$;
import scala.collection.Seq;

public abstract class DirEntries {
    public static void prepare(StorageLocator.StorageDir dir) {
    }

    public static Seq findEntries(
            final StorageLocator.StorageDir dir,
            final String suffix) {
        Option rootOpt = dir.getRootDir()
            .map(new DirEntryMapper(dir, suffix));
        Option pathOpt = dir.getDataDir()
            .map(new PathEntryMapper(dir, suffix));
        Option$ options = Option$.MODULE$;
        // The result holds zero to two entries, with the root-based entry first and the data-dir
        // entry second. An empty Option adds nothing.
        return (Seq) options.option2Iterable(
            rootOpt)
            .toSeq()

            .$plus$plus(
                options.option2Iterable(pathOpt).toSeq(),
                Iterable$.MODULE$.canBuildFrom());
    }

    /**
     * Returns false. ExternalStorageDir and NamedStorageDir use it, while FileStorageDir answers
     * true itself.
     */
    public static boolean isFallback(StorageLocator.StorageDir dir) {
        return false;
    }
}
