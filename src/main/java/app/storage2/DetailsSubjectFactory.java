/*
 * Singleton whose static initializer assigns MODULE$ in the constructor; create returns a new
 * DetailsSubjectImpl for each file.
 */
package app.storage2;

import android.content.Context;

import java.io.File;

public final class DetailsSubjectFactory {
    public DetailsSubject create(Context context, File dataFile) {
        return new DetailsSubjectImpl(context, dataFile);
    }

    private DetailsSubjectFactory() {
        MODULE$ = this;
    }

    public static DetailsSubjectFactory MODULE$;

    static {
        new DetailsSubjectFactory();
    }

}
