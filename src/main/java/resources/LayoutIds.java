package resources;

/** Layout resource ids, from the generated R. */
public final class LayoutIds {
    /**
     * Field name is copyProgress for copy_progress.
     */
    public static final int copyProgress = jp.co.ixnerex.toaster.R.layout.copy_progress;
}
