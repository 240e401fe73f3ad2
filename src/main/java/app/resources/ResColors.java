package app.resources;

/** Colour resource ids, from the generated R. */
public final class ResColors {
    /**
     * Tab indicator colour; this is a colour id, not the colour value.
     */
    public static final int tabIndicator = R.color.tabIndicator;
}
