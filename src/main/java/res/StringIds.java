/*
 * Gives each string resource id a constant here under the same name as in R.string. Each field
 * only copies the matching R value, so renaming or removing a string resource breaks compilation
 * here rather than at run time.
 */
package res;

/** String resource ids, from the generated R. */
public final class StringIds {
    /**
     * These are resource ids, not the text; read the string through Context.getString or
     * Resources.
     */
    public static final int default_text_1 = jp.co.ixnerex.toaster.R.string.default_text_1;
    public static final int default_text_2 = jp.co.ixnerex.toaster.R.string.default_text_2;
    public static final int default_text_3 = jp.co.ixnerex.toaster.R.string.default_text_3;
    public static final int dev_mode_key_dev_mode = jp.co.ixnerex.toaster.R.string.dev_mode_key_dev_mode;
    public static final int dev_mode_key_flag_1 = jp.co.ixnerex.toaster.R.string.dev_mode_key_flag_1;
    public static final int dev_mode_key_flag_2 = jp.co.ixnerex.toaster.R.string.dev_mode_key_flag_2;
    public static final int dev_mode_key_next_notice = jp.co.ixnerex.toaster.R.string.dev_mode_key_next_notice;
    public static final int dev_mode_key_provision = jp.co.ixnerex.toaster.R.string.dev_mode_key_provision;
    public static final int dev_mode_key_reset_next_notice = jp.co.ixnerex.toaster.R.string.dev_mode_key_reset_next_notice;
    public static final int dev_mode_key_text_1 = jp.co.ixnerex.toaster.R.string.dev_mode_key_text_1;
    public static final int dev_mode_key_text_2 = jp.co.ixnerex.toaster.R.string.dev_mode_key_text_2;
    public static final int dev_mode_key_text_3 = jp.co.ixnerex.toaster.R.string.dev_mode_key_text_3;
    public static final int dev_mode_prefs_name = jp.co.ixnerex.toaster.R.string.dev_mode_prefs_name;
}
