package app.offline;

/**
 *  Defines style resource ids
 */
public final class StyleIds {

    /**
     * Button styles for full-width and wrap-content buttons.
     */
    public static final int fullWidthButtonStyle = R.style.MainButton_FullWidth;
    public static final int wrapContentButtonStyle = R.style.MainButton_WrapContent;

    // Members read by callers, from the generated R.
    public static final int playbackThreshold = R.integer.playbackThreshold;
    public static final int progressStep = R.integer.progressStep;
}
