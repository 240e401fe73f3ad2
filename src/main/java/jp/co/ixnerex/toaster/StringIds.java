/*
 * Each constant copies the R.string field of the same name into a public static final int, so a
 * rename in the resources must be made here too.
 */
package jp.co.ixnerex.toaster;

/** String resource ids, from the generated R. */
public final class StringIds {
    public static final int news_noNewsNow = R.string.news_noNewsNow;
    /**
     * These hold resource ids, not key text; a caller resolves them with getString before using
     * them as preference keys.
     */
    public static final int preference_key_category_browser = R.string.preference_key_category_browser;
    public static final int preference_key_category_display = R.string.preference_key_category_display;
    public static final int preference_key_category_download = R.string.preference_key_category_download;
    public static final int preference_key_category_storage = R.string.preference_key_category_storage;
    public static final int preference_key_hide_tab = R.string.preference_key_hide_tab;
    public static final int preference_key_orientation = R.string.preference_key_orientation;
    public static final int preference_key_path = R.string.preference_key_path;
    public static final int preference_summary_prefix_current_value_is = R.string.preference_summary_prefix_current_value_is;
    public static final int preference_title_path = R.string.preference_title_path;
}
