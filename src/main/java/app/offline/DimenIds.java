/*
 * Copies dimension resource ids from this package's R under the same names. Each value is an id,
 * and the size itself is read through Resources.
 */
package app.offline;

/** Dimension resource ids, from the generated R. */
public final class DimenIds {
    public static final int resIdLargeIconSize = R.dimen.resIdLargeIconSize;
    public static final int thumbnailHeight = R.dimen.thumbnailHeight;
    public static final int thumbnailMaxHeight = R.dimen.thumbnailMaxHeight;
    public static final int thumbnailMaxWidth = R.dimen.thumbnailMaxWidth;
    public static final int thumbnailWidth = R.dimen.thumbnailWidth;
}
