/*
 * Supplies folder names from the FOLDER_ARRAY_ID string array of the context's resources. loadSet
 * turns the array into an immutable set, so duplicates collapse; for example, a, b, a gives {a,
 * b}.
 */
package app.storage3;

import android.content.Context;

import app.resources.ArrayResIds;

import scala.collection.immutable.Set;

import scala.Predef$;

public class SourceBase {
    private final Context context;

    public SourceBase(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String[] loadStringArray() {
        return getContext().getResources().getStringArray(ArrayResIds.FOLDER_ARRAY_ID);
    }

    public Set<String> loadSet() {
        return Predef$.MODULE$.refArrayOps(loadStringArray()).toSet();
    }
}
