package app.storage2;

import android.content.Context;

import java.io.File;

import z4.j3_2;

/**
 * Single shared instance that builds cleanup tasks.
 */
public final class CleanupModule {
    public static CleanupModule MODULE$;

    static {
        new CleanupModule();
    }

    public Runnable createCleanupTask(j3_2<File> files, Context context) {
        // Stores the application context instead of the given one.
        return new CacheCleaner(context.getApplicationContext(), files);
    }

    private CleanupModule() {
        MODULE$ = this;
    }
}
