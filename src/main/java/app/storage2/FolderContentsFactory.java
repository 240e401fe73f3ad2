package app.storage2;

import android.content.Context;

import java.io.File;

import drm.rights.ContentInfo;
import drm.rights.ContentInfoSources;
import drm.rights.SessionFactory;

/**
 * Reads the contents of a data file: its header, and the rights stored for the content it names.
 */
public final class FolderContentsFactory {
    private final Context context;

    public FolderContentsFactory(Context context) {
        this.context = context;
    }

    /**
     * A file without a readable header has no rights either.
     */
    public FolderContents createContents(File file) {
        // The header is read first because the rights lookup on the next line is made from the
        // content info it yields.
        ContentInfo info = ContentInfoSources.create().fromFile(file);
        // The info goes to the rights lookup as it was read, with no check on it here.
        return new FolderContents(info, SessionFactory.create(context).handleContent(info, false));
    }
}
