/*
 * Runnable that takes each file in the given sequence, passes it to a session created from the
 * stored context, and then deletes the file's whole directory through FileExtensions.
 */
package app.storage2;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

import scala.collection.Seq;

import drm.rights.SessionFactory;

public class CacheCleaner implements Runnable {
    public final Context context;
    private final Seq<File> files;

    @Override
    public void run() {
        class CleanFileAction extends scala.runtime.AbstractFunction1 implements Serializable {
            /**
             * handleFile runs before deleteAll on the containing directory, so the session still
             * sees the file. Files are processed in sequence order, and an empty sequence does
             * nothing.
             */
            public final void accept(File file) {
                SessionFactory.create(CacheCleaner.this.context).handleFile(file);
                FileExtensions.MODULE$.directoryOf(file).deleteAll();
            }

            @Override
            public final Object apply(Object value) {
                accept((File) value);
                return scala.runtime.BoxedUnit.UNIT;
            }
        }
        files.foreach(new CleanFileAction());
    }

    public CacheCleaner(Context context, Seq<File> files) {
        this.context = context;
        this.files = files;
    }
}
