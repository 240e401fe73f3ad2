/*
 * Static entry point that forwards to the OverwriteExistingIntents singleton, so callers need not
 * go through MODULE$.
 */
package app.station.dialog;

import android.content.Context;
import android.content.Intent;

import app.storage2.FileStore;

import drm.rights.ContentInfo;

public final class OverwriteExistingIntentFacade {
    public static Intent createIntent(Context context, FileStore fileStore, ContentInfo contentInfo) {
        return OverwriteExistingIntents.MODULE$.createIntent(context, fileStore, contentInfo);
    }
}
