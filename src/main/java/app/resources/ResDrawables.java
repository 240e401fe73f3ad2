package app.resources;

/** Drawable resource ids, from the generated R. */
public final class ResDrawables {
    /**
     * Icon of the browser; an id that is resolved through Resources when used.
     */
    public static final int browserIcon = R.drawable.browser_icon;
}
