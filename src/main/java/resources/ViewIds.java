/*
 * Collects view ids under the same names as in R.id, for lookups such as findViewById. An id is
 * only found in a view tree whose layout declares it, so the lookup otherwise returns null.
 */
package resources;

/** View and menu item resource ids, from the generated R. */
public final class ViewIds {
    public static final int destinationLabel = jp.co.ixnerex.toaster.R.id.destinationLabel;
    public static final int destinationPath = jp.co.ixnerex.toaster.R.id.destinationPath;
    public static final int displayName = jp.co.ixnerex.toaster.R.id.displayName;
    public static final int progressBar = jp.co.ixnerex.toaster.R.id.progressBar;
    public static final int progressPercent = jp.co.ixnerex.toaster.R.id.progressPercent;
    public static final int progressSize = jp.co.ixnerex.toaster.R.id.progressSize;
    public static final int sourceLabel = jp.co.ixnerex.toaster.R.id.sourceLabel;
    public static final int sourcePath = jp.co.ixnerex.toaster.R.id.sourcePath;
    public static final int storageRoute = jp.co.ixnerex.toaster.R.id.storageRoute;
    public static final int swipeRefresh = jp.co.ixnerex.toaster.R.id.swipeRefresh;
    public static final int title = jp.co.ixnerex.toaster.R.id.title;
    public static final int webView = jp.co.ixnerex.toaster.R.id.webView;
}
