package jp.co.ixnerex.toaster;

/** Menu resource ids, from the generated R. */
public final class MenuIds {
    /**
     * The field is named browser, but the resource is help_browser.
     */
    public static final int browser = R.menu.help_browser;
}
