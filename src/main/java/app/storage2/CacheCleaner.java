package app.storage2;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

import z4.j3_2;

import drm.rights.SessionFactory;

/**
 * For each file, releases its session and then removes its directory.
 */
public class CacheCleaner implements Runnable {
    public final Context context;
    private final j3_2<File> files;

    @Override
    public void run() {
        class CleanFileAction extends p5.l_2 implements Serializable {
            public final void accept(File file) {
                // The session is released before the directory is removed.
                SessionFactory.create(CacheCleaner.this.context).release(file);
                FileExtensions.MODULE$.directoryOf(file).remove();
            }

            @Override
            public final Object apply_2(Object value) {
                accept((File) value);
                return p5.w_2.b;
            }
        }
        files.foreach(new CleanFileAction());
    }

    public CacheCleaner(Context context, j3_2<File> files) {
        this.context = context;
        this.files = files;
    }
}
