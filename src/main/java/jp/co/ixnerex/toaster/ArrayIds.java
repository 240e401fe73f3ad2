package jp.co.ixnerex.toaster;

/** Array resource ids, from the generated R. */
public final class ArrayIds {
    /**
     * Titles and URLs pair by index, so the two arrays must stay the same length and order.
     */
    public static final int help_titles = R.array.help_titles;
    public static final int help_urls = R.array.help_urls;
}
