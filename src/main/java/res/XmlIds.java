package res;

/** Preference xml resource ids, from the generated R. */
public final class XmlIds {
    /**
     * Field name matches the xml resource name.
     */
    public static final int dev_options = jp.co.ixnerex.toaster.R.xml.dev_options;
}
