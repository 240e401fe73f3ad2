package app.resources;

/** String resource ids, from the generated R. */
public final class ResIdsExtra {
    /**
     * Title of the browser section, as a string id.
     */
    public static final int browserSectionTitle = R.string.browserSectionTitle;
}
