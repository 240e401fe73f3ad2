/*
 * Single shared factory for CacheCleaner tasks, created in the static initializer and reachable
 * through MODULE$.
 */
package app.storage2;

import android.content.Context;

import java.io.File;

import scala.collection.Seq;

public final class CleanupModule {
    public static CleanupModule MODULE$;

    static {
        new CleanupModule();
    }

    public Runnable createCleanupTask(Seq<File> files, Context context) {
        // The application context is stored so the task does not keep the caller's context, such
        // as an Activity.
        return new CacheCleaner(context.getApplicationContext(), files);
    }

    private CleanupModule() {
        MODULE$ = this;
    }
}
