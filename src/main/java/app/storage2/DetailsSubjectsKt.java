/*
 * Static entry point that creates a DetailsSubject through the DetailsSubjectFactory singleton.
 */
package app.storage2;

import android.content.Context;

import java.io.File;

/**
 * Factory methods for subject creation.
 */
public final class DetailsSubjectsKt {
    public static DetailsSubject createSubject(Context context, File dataFile) {
        return DetailsSubjectFactory.MODULE$.create(context, dataFile);
    }
}
