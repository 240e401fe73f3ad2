package app.storage3;

import core.FeedOps;
import core.Option;

import collection.CanBuild;
import collection.WebViewRef;

public abstract class DirEntries {
    public static void prepare(StorageLocator.StorageDir dir) {
    }

    /**
     * Returns at most two entries, the root-based one first and then the data-directory one;
     * missing directories simply contribute nothing.
     */
    public static WebViewRef findEntries(
            final StorageLocator.StorageDir dir,
            final String suffix) {
        Option rootOpt = dir.getRootDir()
            .map(new DirEntryMapper(dir, suffix));
        Option pathOpt = dir.getDataDir()
            .map(new PathEntryMapper(dir, suffix));
        FeedOps options = FeedOps.MODULE$;
        return (WebViewRef) options.asIterable(
            rootOpt)
            .toSeq()

            .$plus$plus(
                options.asIterable(pathOpt).toSeq(),
                CanBuild.MODULE$.canBuildFrom());
    }

    /**
     * Default used by the primary and named roots: they are never fallbacks.
     */
    public static boolean isFallback(StorageLocator.StorageDir dir) {
        return false;
    }
}
