package jp.co.ixnerex.toaster;

/** Preference xml resource ids, from the generated R. */
public final class XmlIds {
    /**
     * The field is named settings, but the resource is settings_main.
     */
    public static final int settings = R.xml.settings_main;
}
