package app.storage2;

import android.content.Context;

import java.io.File;

import z4.j3_2;

import app.storage3.StorageEntry;

/**
 * Static entry points forwarding to ServiceBindings.
 */
public final class ServiceBindingsKt {
    public static Runnable chainTask(Context ctx, File file, Runnable finishTask) {
        return ServiceBindings.MODULE$.chainTask(ctx, file, finishTask);
    }

    public static j3_2<StorageEntry> bind(File file, Context context) {
        return ServiceBindings.MODULE$.bindFile(file, context);
    }
}
