/*
 * View ids that SslErrorDetails looks up inside the warning layout.
 */
package app.obbezo;

public final class WarningViewIds {
    public static final int messageId = 2131362532;
    public static final int listId = 2131362533;
    public static final int itemTextId = 2131362534;
}
