package res;

/** Dimension resource ids, from the generated R. */
public final class DimenIds {
    /**
     * The field name matches the dimension resource name.
     */
    public static final int largeIconSize = jp.co.ixnerex.toaster.R.dimen.largeIconSize;
}
