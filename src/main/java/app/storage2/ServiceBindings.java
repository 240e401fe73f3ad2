package app.storage2;

import android.content.Context;

import c5.l0_2;
import c5.t0_2;

import java.io.File;

import y4.g1_2;

import z4.h3_2;
import z4.j3_2;
import z4.j5_2;
import z4.s6;

import app.storage3.StorageEntry;
import app.storage3.VideoLoader;

/**
 * Single shared instance; links files to their scanned storage entries and chains cleanup tasks.
 */
public final class ServiceBindings {
    public static ServiceBindings MODULE$;

    static {
        new ServiceBindings();
    }

    /**
     * Returns one runnable that runs the cleanup for the file and then finishTask.
     */
    public Runnable chainTask(Context ctx, File file, Runnable finishTask) {
        j3_2 files = (j3_2) h3_2.MODULE$.a(
                g1_2.MODULE$.j(new File[]{file}));
        Runnable cleanupTask = CleanupModule.
                MODULE$.createCleanupTask(files, ctx);
        Runnable[] tasks = new Runnable[]{cleanupTask, finishTask};
        return new RunnableBatch(g1_2.MODULE$.j(tasks));
    }

    public j3_2<StorageEntry> bindFile(File file, Context context) {
        j3_2 files = (j3_2) h3_2.MODULE$.a(
                g1_2.MODULE$.j(new File[]{file}));
        return bindFiles(files, context);
    }

    /**
     * Returns each scanned entry once per hidden-flag directory whose path matches a parent of an
     * existing file.
     */
    public j3_2<StorageEntry> bindFiles(
            j3_2<File> mappedFiles, Context context) {
        // Files that do not exist are dropped before their parent is taken.
        j5_2 nonNulls = mappedFiles.filter(new ExistsFilter());

        t0_2 baseNames = ((s6) nonNulls.
                map(new ParentMapper(), h3_2.MODULE$.g())).toSet_2();

        // With no existing files, returns an empty list without scanning videos.
        if (baseNames.isEmpty()) {
            return (j3_2) h3_2.MODULE$.a(l0_2.MODULE$);
        } else {
            return (j3_2) VideoLoader.MODULE$.scanVideos(context)
                    .flatMap(new ParentFlatMap(baseNames), h3_2.MODULE$.g());
        }
    }

    private ServiceBindings() {
        MODULE$ = this;
    }
}
