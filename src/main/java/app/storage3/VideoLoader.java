/*
 * Gathers the directory entries of every scanned storage location into one ItemList through a
 * single shared instance. scanVideos calls PermissionGuard, asks StorageLocator for the storage
 * roots and lets VideoScanner turn them into titled entries. collect then walks each entry's list
 * with two nested function objects that append each DirProp to the same buffer in order, and
 * calling listEntries there triggers each lazy entry's load.
 */
package app.storage3;

import android.content.Context;

import java.io.Serializable;

import permission.PermissionGuard;

import scala.collection.Seq;

public final class VideoLoader {

    public static VideoLoader MODULE$;

    static {
        new VideoLoader();
    }

    private VideoLoader() {
        MODULE$ = this;
    }

    public void init(Context context) {
        PermissionGuard.require(context);
    }

    public ItemList loadVideos(Context context) {
        return collect(scanVideos(context));
    }

    public Seq<StorageEntry> scanVideos(Context context) {
        PermissionGuard.require(context);
        return VideoScanner.MODULE$.scan(new StorageLocator(context).listStorageDirs(), context);
    }

    public ItemList collect(Seq<StorageEntry> entries) {
        ItemList buffer = new ItemList();
        // VideoCollector handles one StorageEntry; its VideoItemConsumer appends that entry's
        // items through the shared buffer field, so duplicates across entries are kept.
        entries.foreach(new VideoCollector(buffer));
        return buffer;
    }

    public static final class VideoCollector extends scala.runtime.AbstractFunction1 implements Serializable {

        public final ItemList buffer;

        public VideoCollector(ItemList buffer) {
            this.buffer = buffer;
        }

        @Override public final Object apply(final Object entry) {
            collectFrom((StorageEntry) entry);
            return scala.runtime.BoxedUnit.UNIT;
        }

        public final void collectFrom(final StorageEntry entry) {
            Seq<DirProp> entries = entry.listEntries();
            entries.foreach(new VideoItemConsumer(this));
        }

        public static final class VideoItemConsumer extends scala.runtime.AbstractFunction1 implements Serializable {

            private final VideoCollector $outer;

            public VideoItemConsumer(VideoCollector $outer) {
                this.$outer = $outer;
            }

            @Override public final Object apply(final Object item) {
                add((DirProp) item);
                return scala.runtime.BoxedUnit.UNIT;
            }

            public final void add(final DirProp item) {
                $outer.buffer.add(item);
            }
        }
    }
}
