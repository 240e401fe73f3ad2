package jp.co.ixnerex.toaster;

/** View and menu item resource ids, from the generated R. */
public final class MenuItemIds {
    public static final int debugWeb_showUrl = R.id.debugWeb_showUrl;
    public static final int forward = R.id.forward;
    public static final int refresh = R.id.refresh;
}
