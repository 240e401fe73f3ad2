package resources;

/** Drawable resource ids, from the generated R. */
public final class Drawables {
    /**
     * Field names drop the underscore, e.g. icPause for ic_pause.
     */
    public static final int icPause = jp.co.ixnerex.toaster.R.drawable.ic_pause;
    public static final int icPlay = jp.co.ixnerex.toaster.R.drawable.ic_play;
}
