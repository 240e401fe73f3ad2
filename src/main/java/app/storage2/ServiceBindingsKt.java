/*
 * Static entry points that forward to the shared ServiceBindings instance. bind wraps one file in
 * a sequence and returns the scanned entries whose hidden-flagged directories match its parent
 * folder.
 */
package app.storage2;

import android.content.Context;

import java.io.File;

import scala.collection.Seq;

import app.storage3.StorageEntry;

public final class ServiceBindingsKt {
    public static Runnable chainTask(Context ctx, File file, Runnable finishTask) {
        return ServiceBindings.MODULE$.chainTask(ctx, file, finishTask);
    }

    public static Seq<StorageEntry> bind(File file, Context context) {
        return ServiceBindings.MODULE$.bindFile(file, context);
    }
}
