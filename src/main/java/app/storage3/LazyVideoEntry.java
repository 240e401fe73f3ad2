package app.storage3;

import z4.j3_2;

/**
 * Defers the directory listing until the first listEntries call.
 */
public class LazyVideoEntry implements StorageEntry {

    private final String title;
    private StorageRoot storage;
    private final String label;
    private j3_2<DirProp> entries;
    private volatile boolean bitmap$0;

    public LazyVideoEntry(StorageRoot storage, String title) {
        this.storage = storage;
        this.title = title;
        this.label = storage.getLabel();
    }

    /**
     * Double-checked init. bitmap$0 is volatile, so once the flag is seen as true, entries is also
     * visible.
     */
    private j3_2<DirProp> entries$lzycompute() {
        synchronized (this) {
            if (!bitmap$0) {
                entries = storage.listEntries(getName());
                bitmap$0 = true;
            }
            p5.w_2 unit = p5.w_2.b;
        }
        // Drops the root reference after listing so it can be collected; later calls take the fast
        // path.
        storage = null;
        return entries;
    }

    @Override
    public String getPath() {
        return label;
    }

    @Override
    public j3_2<DirProp> listEntries() {
        return bitmap$0 ? entries : entries$lzycompute();
    }

    @Override
    public String getName() {
        return title;
    }

    /**
     * Forces the listing, then returns an eager snapshot.
     */
    @Override
    public VideoEntry getParent() {
        String label = getPath();
        String title = getName();
        j3_2<DirProp> entries = listEntries();
        return new VideoEntry(label, title, entries);
    }
}
