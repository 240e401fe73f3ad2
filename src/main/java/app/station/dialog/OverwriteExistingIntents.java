/*
 * Singleton that builds the explicit intent for OverwriteExistingActivity. The intent's data is
 * the file URI of the store's main file.
 */
package app.station.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.storage2.FileStore;

import drm.rights.ContentInfo;

import jp.co.ixnerex.toaster.download.activity.OverwriteExistingActivity;

public final class OverwriteExistingIntents {
    public static OverwriteExistingIntents MODULE$ = null;

    public Intent createIntent(Context context, FileStore fileStore, ContentInfo contentInfo) {
        // The target activity is named directly, and the data URI comes from Uri.fromFile on
        // FileStore.getMainFile.
        return new Intent(context, OverwriteExistingActivity.class)
                .setData(Uri.fromFile(fileStore.getMainFile()));
    }

    private OverwriteExistingIntents() { MODULE$ = this; }

    static {
        new OverwriteExistingIntents();
    }
}
