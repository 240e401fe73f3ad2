/*
 * DetailsSubject that holds a context and file and builds its FolderContents once, on the first
 * contentInfo() call. The click listener is installed in the constructor through
 * DetailsSubjectHelpersKt, and starting the player delegates to the same helpers.
 */
package app.storage2;

import android.content.Context;
import android.view.View;

import java.io.File;

public final class DetailsSubjectImpl implements DetailsSubject {
    private final Context context;
    private final File dataFile;
    private FolderContents contentInfoCache;
    /**
     * Written only inside the lock after the cache is set, so a reader that sees true also sees
     * the cached contents.
     */
    private volatile boolean contentInfoLoaded;

    private View.OnClickListener startPlayerOnClick;

    // lazily created once, guarded by double-checked locking
    private FolderContents loadContentInfo() {
        synchronized(this) {
            if (!this.contentInfoLoaded) {
                this.contentInfoCache = DetailsSubjectHelpersKt.createContentInfo(this);
                this.contentInfoLoaded = true;
            }
            return contentInfoCache;
        }

    }

    @Override
    public FolderContents contentInfo() {
        // Once loaded, calls skip the lock; the first callers go through loadContentInfo and only
        // one of them builds the contents.
        return this.contentInfoLoaded ? this.contentInfoCache : loadContentInfo();
    }


    @Override
    public void jp$co$ixnerex$toaster$content$DetailsSubject$_setter_$startPlayer_onClick_$eq(View.OnClickListener v) {
        this.startPlayerOnClick = v;
    }

    @Override
    public Context context() {
        return this.context;
    }

    @Override
    public File dataFile() {
        return this.dataFile;
    }

    @Override
    public View.OnClickListener startPlayer_onClick() {
        return this.startPlayerOnClick;
    }

    @Override
    public void startPlayerActivity() {
        DetailsSubjectHelpersKt.startPlayer(this);
    }

    public DetailsSubjectImpl(Context context, File dataFile) {

        // The listener only keeps a reference to this subject, so installing it before the fields
        // are assigned works because context and file are read only when it is clicked.
        DetailsSubjectHelpersKt.setupStartPlayer(this);

        this.context = context;
        this.dataFile = dataFile;
    }
}
