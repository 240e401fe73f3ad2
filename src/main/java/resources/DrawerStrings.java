package resources;

/** String resource ids, from the generated R. */
public final class DrawerStrings {
    /**
     * The field names match the resource names.
     */
    public static final int closeDescriptionId = jp.co.ixnerex.toaster.R.string.closeDescriptionId;
    public static final int openDescriptionId = jp.co.ixnerex.toaster.R.string.openDescriptionId;
}
