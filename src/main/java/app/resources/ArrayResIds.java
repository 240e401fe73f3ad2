package app.resources;

/** Array resource ids, from the generated R. */
public final class ArrayResIds {
    /**
     * Folder names and pages; the position in an array decides what an index means.
     */
    public static final int FOLDER_ARRAY_ID = R.array.folderNames;
    public static final int PAGE_ARRAY_ID = R.array.pages;
}
