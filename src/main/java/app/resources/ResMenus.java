package app.resources;

/** Menu resource ids, from the generated R. */
public final class ResMenus {
    /**
     * browser_fragment and browser_pager are separate menus, one for each host.
     */
    public static final int browser = R.menu.browser_fragment;
    public static final int browserPager = R.menu.browser_pager;
}
