/*
 * Finds the storage directories the app can use and represents each one as a StorageDir.
 * listStorageDirs scans the app's external files directories. The first mounted one becomes the
 * primary external storage and later mounted ones become file-based volumes. It then adds a named
 * directory for each path from the platform storage list whose label is not already taken. As the
 * StorageHost, the locator computes its root string once and reuses it. Each StorageDir variant is
 * an inner class that reaches back to this locator for roots, the root path and mount checks, and
 * lists its entries through DirEntries.findEntries.
 */
package app.storage3;

import android.content.Context;
import android.os.Environment;

import app.resources.ResIds;
import app.storage.StorageState;

import scala.collection.TraversableLike;
import scala.collection.Seq;
import scala.Option$;

import androidx.core.content.ContextCompat;

import scala.Option;

import storage.ExternalStorage;

import scala.collection.immutable.Nil$;

import java.io.File;
import java.io.Serializable;

import scala.collection.mutable.Buffer;
import scala.collection.mutable.ListBuffer$;

import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;

public class StorageLocator
        implements
            StorageHost {
    /**
     * Storage directory for the primary volume. Its root is the scanned app directory, while its
     * data dir and label always come from the platform's external storage directory.
     */
    public class ExternalStorageDir
            implements
                StorageDir {
        private final File externalDir;
        private final File rootFile;

        public File getExternalDir() {
            return this.externalDir;
        }

        File getRootFile() {
            return this.rootFile;
        }

        public Option<File> getDataDir() {
            return Option$.MODULE$.apply(this.getExternalDir());
        }

        public Option<File> getRootDir() {
            return Option$.MODULE$.apply(this.getRootFile());
        }

        /**
         * EntryNameFilter compares listed paths against this label.
         */
        public String getLabel() {
            return this.getExternalDir().getPath();
        }

        public boolean isFallback() {
            return DirEntries.isFallback(this);
        }

        public StorageLocator getOwner() {
            return this.getStorage();
        }

        @Override
        public Seq<DirProp> listEntries(String suffix) {
            return DirEntries.findEntries(this, suffix);
        }

        public StorageLocator getStorage() {
            return StorageLocator.this;
        }

        /**
         * verify and prepare run before externalDir is assigned, so externalDir is still null
         * while they run.
         */
        public ExternalStorageDir(File rootFile) {
            this.rootFile = rootFile;
            StorageDescriber.verify(this);
            DirEntries.prepare(this);

            this.externalDir = Environment.getExternalStorageDirectory();
        }

        public String toString() {
            return StorageDescriber.describe(this);
        }
    }

    /**
     * Storage directory for a secondary volume. It always reports fallback, so its data-dir entry
     * is built hidden.
     */
    public class FileStorageDir
            implements
                StorageDir {
        /**
         * Computed once in the constructor from the locator's roots and never refreshed
         * afterwards.
         */
        private final Option<File> cachedRef;
        public final File file;

        public Option<File> getDataDir() {
            return this.cachedRef;
        }

        public Option<File> getRootDir() {
            return Option$.MODULE$.apply(this.file);
        }

        /**
         * Uses the plain file path when no data dir was found: with an empty cachedRef, the label
         * is file.getPath().
         */
        public String getLabel() {
            return this.getDataDir()
                .getOrElse(new FileSupplier())
                .getPath();
        }

        public boolean isFallback() {
            return true;
        }

        public StorageLocator getOwner() {
            return this.getStorage();
        }

        @Override
        public Seq<DirProp> listEntries(String suffix) {
            return DirEntries.findEntries(this, suffix);
        }

        public StorageLocator getStorage() {
            return StorageLocator.this;
        }

        /**
         * Lazy default for getOrElse, called only when cachedRef is empty.
         */
        final class FileSupplier
                extends
                    AbstractFunction0<File>
                implements
                    Serializable {
            @Override
            public final File apply() {
                return FileStorageDir.this.file;
            }

            FileSupplier() {
            }
        }

        /**
         * verify and prepare run before cachedRef is assigned, so cachedRef is still null while
         * they run.
         */
        public FileStorageDir(File file) {
            this.file = file;

            StorageDescriber.verify(this);
            DirEntries.prepare(this);

            // findDirs reads getRoots, so the first directory built may trigger the one-time root
            // computation.
            this.cachedRef = StorageLocator.this.findDirs(file);
        }

        public String toString() {
            return StorageDescriber.describe(this);
        }
    }

    /**
     * Storage directory created from a path string in the platform list. Its label is that string
     * exactly as given.
     */
    public class NamedStorageDir
            implements
                StorageDir {
        private final String name;
        private final File file;

        private String getName() {
            return this.name;
        }

        public File getFile() {
            return this.file;
        }

        public Option<File> getDataDir() {
            return Option$.MODULE$.apply(this.getFile());
        }

        /**
         * Resolves each root under this file. For example, root "x" under "/p" gives "/p/x".
         */
        public Option<File> getRootDir() {
            return this.getStorage().findLocalRoots(this.getFile());
        }

        public String getLabel() {
            return this.getName();
        }

        public boolean isFallback() {
            return DirEntries.isFallback(this);
        }

        public StorageLocator getOwner() {
            return this.getStorage();
        }

        @Override
        public Seq<DirProp> listEntries(String suffix) {
            return DirEntries.findEntries(this, suffix);
        }

        public StorageLocator getStorage() {
            return StorageLocator.this;
        }

        /**
         * The File is built after verify and prepare, so both see file as null.
         */
        public NamedStorageDir(String name) {
            this.name = name;

            StorageDescriber.verify(this);
            DirEntries.prepare(this);

            this.file = new File(name);
        }

        public String toString() {
            return StorageDescriber.describe(this);
        }
    }

    /**
     * Common contract for the three directory kinds; isFallback chooses the hidden entry variant
     * in PathEntryMapper.
     */
    public interface StorageDir
            extends
                StorageRoot {
        boolean isFallback();

        StorageLocator getOwner();
    }

    public Seq<StorageRoot> listStorageDirs() {
        // getStorageList's Java list is wrapped as a Scala sequence. If the method returns null,
        // get() throws NoSuchElementException.
        Seq paths = scala.collection.JavaConversions.asScalaBuffer(Option$.MODULE$.apply(
            ExternalStorage.getStorageList())
            .get())
            .toSeq();
        // Mutable list buffer that starts empty. The scan and NamedDirMapper append to it.
        Buffer dirs = (Buffer) ListBuffer$.MODULE$
            .apply(Nil$.MODULE$);
        // A null array gives an empty Option, and the scan below is then skipped.
        Option<File[]> externalDirs = Option$.MODULE$.apply(
            ContextCompat.getExternalFilesDirs(
                this.context(),
                null));

        // map is used only for its side effect of filling dirs; its result is discarded.
        externalDirs.map(new DirScanAction(this, dirs));

        // Listed paths are only added when no scanned directory carries the same label.
        ((TraversableLike) paths.filter(
            new EntryNameFilter(this, dirs)))
            .foreach(new NamedDirMapper(dirs));

        // The order is scanned primary, then other mounted volumes, then named paths. The filter
        // sees only scanned dirs, because named ones are added afterwards in foreach, so a path
        // that appears twice in the list is added twice.
        return dirs.toSeq();
    }

    /**
     * Appends a NamedStorageDir for each path that passed EntryNameFilter.
     */
    private final class NamedDirMapper
            extends
                AbstractFunction1<String, Buffer<StorageRoot>>
            implements
                Serializable {
        @Override
        public final Buffer<StorageRoot> apply(String dir) {
            return (Buffer<StorageRoot>) ((scala.collection.generic.Growable) this.buffer).$plus$eq(
                StorageLocator.this.new NamedStorageDir(dir));
        }

        private final Buffer buffer;

        NamedDirMapper(Buffer buffer) {
            this.buffer = buffer;
        }
    }

    /**
     * PathEntryMapper places this between the root and the video directory.
     */
    public String getRootPath() {
        return this.rootPath;
    }

    /**
     * Written once under the lock before cacheReady is set, so readers that see cacheReady true
     * get the stored value.
     */
    private Option<String> cachedRoots;
    private volatile boolean cacheReady;
    private final Context appContext;
    private final String rootPath;

    private Option<String> getCachedRoots() {
        return this.cachedRoots;
    }

    private void setCachedRoots(Option<String> cachedRoots) {
        this.cachedRoots = cachedRoots;
    }

    private boolean isCacheReady() {
        return this.cacheReady;
    }

    private void setCacheReady(boolean cacheReady) {
        this.cacheReady = cacheReady;
    }

    /**
     * Double-checked: a thread that was waiting on the lock finds cacheReady true and skips the
     * recomputation. An empty result is cached as well.
     */
    private Option<String> initRoots() {
        synchronized (this) {
            if (!this.isCacheReady()) {
                this.setCachedRoots(
                    StorageDirs.defaultRoots(this));

                this.setCacheReady(true);
            }

            BoxedUnit unit = BoxedUnit.UNIT;
        }

        return this.getCachedRoots();
    }

    @Override
    public Option<String> getRoots() {
        return this.isCacheReady()
            ? this.getCachedRoots()
            : this.initRoots();
    }

    @Override
    public Context context() {
        return this.appContext;
    }

    public Option<File> findDirs(File dir) {
        return StorageDirs.findDirs(this, dir);
    }

    /**
     * Accepts the two state strings that equal Environment.MEDIA_MOUNTED and
     * MEDIA_MOUNTED_READ_ONLY. Any other state, or a null directory, counts as unmounted.
     */
    public boolean isMounted(File dir) {
        boolean mounted;
        if (dir == null) {
            mounted = false;
        } else {
            String state = StorageState.getState(dir);
            mounted = false;
            if ("mounted_ro".equals(state) || "mounted".equals(state)) {
                mounted = true;
            }
        }

        return mounted;
    }

    public Option<File> findLocalRoots(File dir) {
        return StorageDirs.findLocalRoots(this, dir);
    }

    /**
     * prepare receives this locator before appContext and rootPath are assigned.
     */
    public StorageLocator(Context context) {
        StorageDirs.prepare(this);
        appContext = context;

        // For example, an app directory name "Foo" gives the root path "/Foo".
        rootPath = String.valueOf(new scala.collection.mutable.StringBuilder().append("/")
            .append(
                context.getString(
                    ResIds.appDirName)));
    }
}
