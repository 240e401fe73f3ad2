package app.resources;

/** Drawable resource ids, from the generated R. */
public final class AltResIds {
    /**
     * Icon of the storage chooser.
     */
    public static final int storageChooserIcon = R.drawable.storage_chooser_icon;
}
