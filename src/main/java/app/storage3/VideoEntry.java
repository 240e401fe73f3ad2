/*
 * Storage entry holding a label, a title and an already loaded entry list.
 */
package app.storage3;

import scala.collection.Seq;

public class VideoEntry implements StorageEntry {

    private final String label;
    private final String title;
    private final Seq<DirProp> entries;

    public VideoEntry(String label, String title, Seq<DirProp> entries) {
        this.label = label;
        this.title = title;
        this.entries = entries;
    }

    @Override
    public String getPath() {
        return label;
    }

    @Override
    public Seq<DirProp> listEntries() {
        return entries;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public VideoEntry getParent() {
        // Returns itself, so the parent chain ends here and repeated getParent calls do not load
        // anything again.
        return this;
    }
}
