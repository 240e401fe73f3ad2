package app.storage3;

import z4.j3_2;

/**
 * Holds an already computed listing; getParent returns itself.
 */
public class VideoEntry implements StorageEntry {

    private final String label;
    private final String title;
    private final j3_2<DirProp> entries;

    public VideoEntry(String label, String title, j3_2<DirProp> entries) {
        this.label = label;
        this.title = title;
        this.entries = entries;
    }

    @Override
    public String getPath() {
        return label;
    }

    @Override
    public j3_2<DirProp> listEntries() {
        return entries;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public VideoEntry getParent() {
        return this;
    }
}
