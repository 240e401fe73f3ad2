/*
 * Singleton that builds an explicit intent opening StorageSelectActivity; MODULE$ is set by the
 * private constructor when the static initializer runs.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;

import jp.co.ixnerex.toaster.misc.StorageSelectActivity;

public final class StorageSelectIntentFactory {
    public static StorageSelectIntentFactory MODULE$ = null;

    static {
        new StorageSelectIntentFactory();
    }

    private StorageSelectIntentFactory() {
        MODULE$ = this;
    }

    public Intent createIntent(Context context) {
        return new Intent(context, StorageSelectActivity.class);
    }
}
