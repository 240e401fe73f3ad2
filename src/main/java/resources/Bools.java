package resources;

/** Boolean resource ids, from the generated R. */
public final class Bools {
    /**
     * The field name matches the resource name.
     */
    public static final int advancedEnabled = jp.co.ixnerex.toaster.R.bool.advancedEnabled;
}
