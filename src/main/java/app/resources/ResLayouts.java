package app.resources;

/** Layout resource ids, from the generated R. */
public final class ResLayouts {
    /**
     * Layout that holds the browser pager.
     */
    public static final int browserPager = R.layout.browser_pager;
}
