/*
 * Storage entry that loads its directory entries from a StorageRoot on first request, using its
 * title as the key, and then keeps them.
 */
package app.storage3;

import scala.collection.Seq;

public class LazyVideoEntry implements StorageEntry {

    private final String title;
    private StorageRoot storage;
    private final String label;
    private Seq<DirProp> entries;
    /**
     * Volatile flag that lets listEntries skip the lock once entries is set; inside the lock it is
     * written after entries.
     */
    private volatile boolean bitmap$0;

    public LazyVideoEntry(StorageRoot storage, String title) {
        this.storage = storage;
        this.title = title;
        this.label = storage.getLabel();
    }

    private Seq<DirProp> entries$lzycompute() {
        synchronized (this) {
            if (!bitmap$0) {
                entries = storage.listEntries(getName());
                bitmap$0 = true;
            }
            scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
        }
        // The root is released once entries are cached, since the label was already copied at
        // construction.
        storage = null;
        return entries;
    }

    @Override
    public String getPath() {
        return label;
    }

    @Override
    public Seq<DirProp> listEntries() {
        return bitmap$0 ? entries : entries$lzycompute();
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public VideoEntry getParent() {
        String label = getPath();
        String title = getName();
        // Forces the load, so the returned VideoEntry holds an eager snapshot.
        Seq<DirProp> entries = listEntries();
        return new VideoEntry(label, title, entries);
    }
}
