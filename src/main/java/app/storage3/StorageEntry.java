package app.storage3;

import scala.collection.Seq;

/**
 * Describes a named entry with a path, a parent and a listing of DirProp values.
 */
public interface StorageEntry {
    String getName();

    String getPath();

    StorageEntry getParent();

    Seq<DirProp> listEntries();
}
