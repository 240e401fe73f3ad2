package resources;

/** String resource ids, from the generated R. */
public final class Strings {
    /**
     * The field name matches the resource name.
     */
    public static final int httpErrorUrl = jp.co.ixnerex.toaster.R.string.httpErrorUrl;
}
