/*
 * Copies string resource ids, titles and messages by their names, from the generated R of another
 * package. It is the same R class that app.obbezo.StringIds reads, and it is named in full on
 * every line.
 */
package app.res2;

/** String resource ids, from the generated R. */
public final class DialogStrings {
    /**
     * Each field carries the exact name of its string, so a string renamed or removed in the
     * resources stops the build at its line here. The ids are plain ints, so nothing stops a title
     * id from being passed where a message id is expected.
     */
    public static final int DISCONNECT_MESSAGE = jp.co.ixnerex.toaster.R.string.DISCONNECT_MESSAGE;
    public static final int ERROR_TITLE = jp.co.ixnerex.toaster.R.string.ERROR_TITLE;
    public static final int EXPIRED_MESSAGE = jp.co.ixnerex.toaster.R.string.EXPIRED_MESSAGE;
    public static final int NETWORK_ERROR_MESSAGE = jp.co.ixnerex.toaster.R.string.NETWORK_ERROR_MESSAGE;
    public static final int NETWORK_ERROR_TITLE = jp.co.ixnerex.toaster.R.string.NETWORK_ERROR_TITLE;
    public static final int NOT_FOUND_MESSAGE = jp.co.ixnerex.toaster.R.string.NOT_FOUND_MESSAGE;
    public static final int NOT_FOUND_TITLE = jp.co.ixnerex.toaster.R.string.NOT_FOUND_TITLE;
    public static final int PROGRESS_MESSAGE = jp.co.ixnerex.toaster.R.string.PROGRESS_MESSAGE;
    public static final int SERVER_ERROR_MESSAGE = jp.co.ixnerex.toaster.R.string.SERVER_ERROR_MESSAGE;
    public static final int SSL_ERROR_MESSAGE = jp.co.ixnerex.toaster.R.string.SSL_ERROR_MESSAGE;
    public static final int UPDATE_MESSAGE = jp.co.ixnerex.toaster.R.string.UPDATE_MESSAGE;
    public static final int UPDATE_TITLE = jp.co.ixnerex.toaster.R.string.UPDATE_TITLE;
    public static final int WARNING_TITLE = jp.co.ixnerex.toaster.R.string.WARNING_TITLE;
}
