package app.storage3;

import android.content.Context;

import app.resources.ArrayResIds;

import c5.t0_2;

import y4.g1_2;

/**
 * Default data source that reads folder names from the folder array resource.
 */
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

    public t0_2<String> loadSet() {
        return g1_2.MODULE$.L(loadStringArray()).toSet_2();
    }
}
