/*
 * Names the app's preference screen xml resources in camel case. Each value is the matching R.xml
 * id, which names a file rather than holding its contents.
 */
package resources;

/** Preference xml resource ids, from the generated R. */
public final class PreferenceXml {
    public static final int xmlAbout = jp.co.ixnerex.toaster.R.xml.xml_about;
    public static final int xmlAdvanced = jp.co.ixnerex.toaster.R.xml.xml_advanced;
    public static final int xmlDownloadOptions = jp.co.ixnerex.toaster.R.xml.xml_download_options;
    public static final int xmlHidden = jp.co.ixnerex.toaster.R.xml.xml_hidden;
    public static final int xmlLaboratory = jp.co.ixnerex.toaster.R.xml.xml_laboratory;
    public static final int xmlMain = jp.co.ixnerex.toaster.R.xml.xml_main;
    public static final int xmlTail = jp.co.ixnerex.toaster.R.xml.xml_tail;
}
