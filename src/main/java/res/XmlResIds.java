package res;

/** Preference xml resource ids, from the generated R. */
public final class XmlResIds {
    /**
     * The field name differs from the resource name, which is video_settings.
     */
    public static final int settings = jp.co.ixnerex.toaster.R.xml.video_settings;
}
