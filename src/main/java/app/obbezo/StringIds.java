/*
 * Gives the string resource ids a home in this package. Each field copies the id of the same-named
 * string from the generated R of another package, which is named in full on every line. There are
 * no methods and no state beyond these constants.
 */
package app.obbezo;

/** String resource ids, from the generated R. */
public final class StringIds {
    /**
     * Field and resource names match exactly. Renaming or removing a string in the resources
     * breaks the build here until its line is changed, and a new string is reachable through this
     * class only after a line is added.
     */
    public static final int NO_MORE_USES = jp.co.ixnerex.toaster.R.string.NO_MORE_USES;
    public static final int PROCEED_BUTTON = jp.co.ixnerex.toaster.R.string.PROCEED_BUTTON;
    public static final int REMAINING_USES = jp.co.ixnerex.toaster.R.string.REMAINING_USES;
    public static final int RIGHTS_EXPIRED = jp.co.ixnerex.toaster.R.string.RIGHTS_EXPIRED;
    public static final int RIGHTS_NONE = jp.co.ixnerex.toaster.R.string.RIGHTS_NONE;
    public static final int RIGHTS_NOT_YET_VALID = jp.co.ixnerex.toaster.R.string.RIGHTS_NOT_YET_VALID;
    public static final int RIGHTS_UNAVAILABLE = jp.co.ixnerex.toaster.R.string.RIGHTS_UNAVAILABLE;
    public static final int RIGHTS_UNLIMITED = jp.co.ixnerex.toaster.R.string.RIGHTS_UNLIMITED;
    public static final int SSL_DATE_INVALID = jp.co.ixnerex.toaster.R.string.SSL_DATE_INVALID;
    public static final int SSL_EXPIRED = jp.co.ixnerex.toaster.R.string.SSL_EXPIRED;
    public static final int SSL_ID_MISMATCH = jp.co.ixnerex.toaster.R.string.SSL_ID_MISMATCH;
    public static final int SSL_INVALID = jp.co.ixnerex.toaster.R.string.SSL_INVALID;
    public static final int SSL_NOT_YET_VALID = jp.co.ixnerex.toaster.R.string.SSL_NOT_YET_VALID;
    public static final int SSL_NO_ERRORS = jp.co.ixnerex.toaster.R.string.SSL_NO_ERRORS;
    public static final int SSL_UNTRUSTED = jp.co.ixnerex.toaster.R.string.SSL_UNTRUSTED;
    public static final int SSL_WARNING_HOST = jp.co.ixnerex.toaster.R.string.SSL_WARNING_HOST;
    public static final int SSL_WARNING_MESSAGE = jp.co.ixnerex.toaster.R.string.SSL_WARNING_MESSAGE;
    public static final int SSL_WARNING_TITLE = jp.co.ixnerex.toaster.R.string.SSL_WARNING_TITLE;
    public static final int VALID_BETWEEN = jp.co.ixnerex.toaster.R.string.VALID_BETWEEN;
}
