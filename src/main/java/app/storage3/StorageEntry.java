package app.storage3;

import collection.WebViewRef;

/**
 * A named node with a path and parent that lists its video directory entries.
 */
public interface StorageEntry {
    String getName();

    String getPath();

    StorageEntry getParent();

    WebViewRef<DirProp> listEntries();
}
