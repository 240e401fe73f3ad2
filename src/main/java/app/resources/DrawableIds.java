/*
 * Copies drawable resource ids from this package's R under this class's names.
 */
package app.resources;

/** Drawable resource ids, from the generated R. */
public final class DrawableIds {
    /**
     * DEFAULT_IMAGE_ID is the one constant-style name, and it reads default_image. The others are
     * camelCase forms, such as posterPlaceholder for poster_placeholder.
     */
    public static final int DEFAULT_IMAGE_ID = R.drawable.default_image;
    public static final int posterPlaceholder = R.drawable.poster_placeholder;
    public static final int pressedOverlay = R.drawable.pressed_overlay;
    public static final int selectedMarkLarge = R.drawable.selected_mark_large;
    public static final int selectedMarkSmall = R.drawable.selected_mark_small;
    public static final int unselectedMark = R.drawable.unselected_mark;
}
