/*
 * Static entry point that forwards to StorageSelectIntentFactory's singleton to build the storage
 * selection intent.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;

public final class StorageSelectIntents {
    public static Intent createStorageSelectIntent(Context context) {
        return StorageSelectIntentFactory.MODULE$.createIntent(context);
    }
}
