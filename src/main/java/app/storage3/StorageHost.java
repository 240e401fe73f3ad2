package app.storage3;

import android.content.Context;

import scala.Option;

/**
 * Supplies an Android context and an optional root string to the storage helpers.
 */
public interface StorageHost {
    Context context();

    Option<String> getRoots();
}
