/*
 * Copies drawable resource ids from this package's R. Each value is an id to pass to a resource
 * lookup, not a drawable.
 */
package app.offline;

/** Drawable resource ids, from the generated R. */
public final class DrawableIds {
    /**
     * Field names are camelCase forms of the snake_case resource names, so appIconRes reads
     * app_icon_res and smallIconRes reads small_icon_res.
     */
    public static final int appIconRes = R.drawable.app_icon_res;
    public static final int defaultLargeIcon = R.drawable.default_large_icon;
    public static final int downloadIcon = R.drawable.download_icon;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int placeholderActive = R.drawable.placeholder_active;
    public static final int placeholderChecked = R.drawable.placeholder_checked;
    public static final int placeholderDefault = R.drawable.placeholder_default;
    public static final int placeholderDefaultThumb = R.drawable.placeholder_default_thumb;
    public static final int placeholderPending = R.drawable.placeholder_pending;
    public static final int play = R.drawable.play;
    /**
     * play_disabled keeps the resource's own snake_case name, unlike the other fields.
     */
    public static final int play_disabled = R.drawable.play_disabled;
    public static final int resultIcon = R.drawable.result_icon;
    public static final int smallIcon = R.drawable.small_icon;
    public static final int smallIconRes = R.drawable.small_icon_res;
}
