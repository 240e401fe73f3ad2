package resources;

/** Layout resource ids, from the generated R. */
public final class ProviderResources {
    /**
     * The field names differ from the resources: download_progress and download_progress_nec.
     */
    public static final int defaultLayout = jp.co.ixnerex.toaster.R.layout.download_progress;
    public static final int necLayout = jp.co.ixnerex.toaster.R.layout.download_progress_nec;
}
