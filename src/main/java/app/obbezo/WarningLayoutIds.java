/*
 * Layout ids that SslErrorDetails inflates for the warning view and its items.
 */
package app.obbezo;

public final class WarningLayoutIds {
    public static final int layoutId = 2131558611;
    public static final int itemLayoutId = 2131558612;
}
