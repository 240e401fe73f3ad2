package app.resources;

/** View and menu item resource ids, from the generated R. */
public final class FragmentIds {
    public static final int module = R.id.module;
    public static final int storageChooser = R.id.storageChooser;
}
